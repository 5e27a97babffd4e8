package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Arrays;
import java.util.Objects;

/**
 * <p>
 * Array of ApCmdU8 values.
 */
public final class ApCmdU8Array implements ApCmdDataType {

    /**
     * Shared instance with zero elements; the field is not final, so it can be reassigned.
     */
    public static ApCmdU8Array EMPTY = new ApCmdU8Array(new ApCmdU8[0]);

    private final ApCmdU8[] elements;

    private ApCmdU8Array(ApCmdU8[] elements) {
        this.elements = elements;
    }

    /**
     * Converts integer values (which is hex representation) to ApCmdU8Array.
     *
     * @param hex The hex representation of integer values (Ex: ff00fa34c0008740).
     * @return ApCmdU8Array of the input hex representation.
     */
    public static ApCmdU8Array fromHex(String hex) {
        return fromBytes(HexStringUtils.toByteArray(hex));
    }

    /**
     * Converts Bytes (array of bytes) to ApCmdU8Array.
     *
     * @param bytes The bytes to convert to ApCmdU8Array.
     * @param length The lenght of the array.
     * @return ApCmdU8Array of the bytes with specified lenght.
     */
    public static ApCmdU8Array fromBytesWithLength(byte[] bytes, int length) {
        // Pads with zero bytes when length exceeds the input and truncates when shorter; for
        // example 2 bytes with length 4 gives 2 trailing zeros.
        return fromBytes(Arrays.copyOf(bytes, length));
    }

    public static ApCmdU8Array fromBytes(byte[] bytes) {
        final ApCmdU8[] uBytes = new ApCmdU8[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            uBytes[i] = new ApCmdU8(bytes[i]);
        }
        return new ApCmdU8Array(uBytes);
    }

    /**
     * Checks if value is equal to any of the input values.
     *
     * @param value The value to check.
     * @param valuesToCheckAgainst Values to check value against.
     * @return True if any of the values match, false otherwise.
     */
    private static boolean contains(int value, int... valuesToCheckAgainst) {
        for (int candidate : valuesToCheckAgainst) {
            if (value == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets hex representation of the ApCmdU8Array, else the default value if ApCmdU8Array is not available.
     *
     * @param array The array, may be null.
     * @param defaultValue The default value to return in case that ApCmdU8Array is not available.
     * @return Hex representation of ApCmdU8Array, else the default value.
     */
    public static String hexOrDefault(ApCmdU8Array array, String defaultValue) {
        return Objects.nonNull(array) ? array.toHex() : defaultValue;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(elements);
    }

    /**
     * Throws an exception if the length is different than the specified one.
     *
     * @param expectedLengths Expected length of the ApCmDU8Array.
     * @return ApCmdU8Array if the length exists.
     */
    public ApCmdU8Array requireLength(int... expectedLengths) {
        // Passes when the size matches any one of the given lengths; with no lengths given it
        // always fails.
        Validate.isTrue(
            contains(elements.length, expectedLengths),
            "Invalid length " + this + ", expected " + Arrays.toString(expectedLengths) + " but was " + elements.length
        );
        return this;
    }

    /**
     * Gets the size of the field.
     * @return Size of the field.
     */
    public int size() {
        return elements.length;
    }

    /**
     * Convert the array size (which is integer) to ApCm8U8.
     * @return ApCmdU8 value of size of the field.
     */
    public ApCmdU8 sizeAsU8() {
        // Sizes above the ApCmdU8 range are not reduced here; ApCmdU8.valueOf decides how they are
        // handled.
        return new ApCmdU8(size());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ApCmdU8Array arrayU8 = (ApCmdU8Array) o;
        // Arrays.equals compares element by element, so it relies on ApCmdU8 equality.
        return Arrays.equals(elements, arrayU8.elements);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    public String toHex() {
        return toApCmd().toHex();
    }

    @Override
    public String toString() {
        return "ArrayU8{" +
                toHex() +
                '}';
    }
}
