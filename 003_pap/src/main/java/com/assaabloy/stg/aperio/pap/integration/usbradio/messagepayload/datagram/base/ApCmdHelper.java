package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.Validate;

/**
 * Class for helping out with APCMD utils
 */
public final class ApCmdHelper {

    private ApCmdHelper() {
    }

    /**
     * Null and empty arrays both count as holding no data.
     */
    public static boolean containsData(ApCmdU8[] u8Array) {
        return (u8Array != null && u8Array.length != 0);
    }

    /**
     * Return APCMD array as string
     *
     * @param u8Array array to be translated into string
     * @return the string that corresponds to the u8 array
     */
    public static String u8ArrayToString(ApCmdU8... u8Array) {
        // Reads the bytes as one big-endian unsigned number and prints it in decimal.
        return Long.toString(byteArrayToLong(u8Array));
    }

    /**
     * Returns the u8List into a string of hex values without a separator
     * @param u8Array array to be translated into a string
     * @return string
     * @see #toHex(ApCmdU8[], String) if you want to have a separator
     */
    public static String toHex(ApCmdU8... u8Array) {
        return toHex(u8Array, "");
    }

    /**
     * Returns the u8Array into a string of hex values separated by the given delimiter
     * @param u8Array array to be translated into a string
     * @param separator delimiter used to separate values
     * @return the string of hex values for the given u8Array
     */
    public static String toHex(ApCmdU8[] u8Array, String separator) {
        return CommaSeparatedValueWriter.toSeparatedString(convertToHexCollection(u8Array), separator);
    }

    private static Collection<String> convertToHexCollection(ApCmdU8... u8Array) {
        Collection<String> stringCollection = new ArrayList<String>();
        for (ApCmdU8 apCmdU8 : u8Array) {
            stringCollection.add(apCmdU8.toHex());
        }
        return stringCollection;
    }

    /**
     * Converts the u8 array to a long value
     *
     * @param u8Array the array to be translated into a long
     * @return the long that corresponds to the u8 array
     */
    public static long byteArrayToLong(ApCmdU8... u8Array) {
        long l = 0;
        for (int i = 0; i < u8Array.length; i++) {
            l |= u8Array[i].getValue();
            // The shift is skipped after the last byte so the final byte stays in the low eight
            // bits.
            if (i < (u8Array.length - 1))
                l <<= 8;
        }
        return l;
    }

    /**
     * Converts the U16 array to an array of bytes
     */
    public static byte[] toByteArray(ApCmdU16... array) {
        return toByteArray(array, 2);
    }

    /**
     * Converts the U8 array to an array of bytes
     */
    public static byte[] toByteArray(ApCmdU8... array) {
        return toByteArray(array, 1);
    }

    /**
     * The output size assumes each element gives exactly numberOfBytes bytes from its byte
     * representation. Elements that give more bytes overrun the array, and elements that give
     * fewer leave trailing zeros.
     */
    private static <T extends ApCmdUBaseValue> byte[] toByteArray(T[] array, int numberOfBytes) {
        Validate.notNull(array, "u8Array is null");
        // A null array fails here with an exception whose message says "u8Array" even when the U16
        // overload was called.
        final byte[] returnByte = new byte[array.length * numberOfBytes];

        int j = 0;
        for (int i = 0; i < array.length; i++) {
            for (byte b : array[i].toByteRepresentation()) {
                returnByte[j++] = b;
            }
        }
        return returnByte;
    }

    /**
     * Converts the hex byte string to an APCMD U8 array.
     * @param byteString the hex byte string representation
     * @return the APCMD U8 array generated from the byteString
     */
    public static ApCmdU8[] toU8Array(String byteString) {
        return toU8Array(HexStringUtils.toByteArray(byteString));
    }

    /**
     * Converts the bytes to APCMD U8 array
     *
     * @param bytes the bytes to convert
     * @return the APCMD U8 array converted from the bytes
     */
    public static ApCmdU8[] toU8Array(byte[] bytes) {
        Validate.notNull(bytes, "Bytes is null");
        final ApCmdU8[] returnU8Array = new ApCmdU8[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            returnU8Array[i] = new ApCmdU8(bytes[i]);
        }
        return returnU8Array;
    }

    /**
     * Splits value into outputArrayLength bytes as ByteUtils lays them out, then wraps each byte.
     */
    public static ApCmdU8[] toU8Array(long value, int outputArrayLength) {
        return toU8Array(ByteUtils.longToByteArray(value, outputArrayLength));
    }

    /**
     * Converts the hex byte string to an APCMD U16 array.
     * @param byteString the hex byte string representation
     * @return the APCMD U16 array generated from the byteString
     */
    public static ApCmdU16[] toU16Array(String byteString) {
        return toU16Array(HexStringUtils.toByteArray(byteString));
    }

    /**
     * Converts the bytes to APCMD U16 array, 2 bytes per entry, first byte most significant
     *
     * @param bytes the bytes to convert
     * @return the APCMD U16 array converted from the bytes
     */
    public static ApCmdU16[] toU16Array(byte[] bytes) {
        Validate.notNull(bytes, "Bytes is null");
        // An odd trailing byte is dropped. For example, 5 bytes give 2 entries.
        final ApCmdU16[] return16Array = new ApCmdU16[bytes.length/2];
        int j = 0;
        for (int i = 0; (i + 2) <= bytes.length; i+=2) {
            byte[] byteArrayForU16Entry = Arrays.copyOfRange(bytes, i, i + 2);
            // Each pair is combined big-endian, so the bytes 0x12 and 0x34 give 0x1234.
            long value = byteArrayToLong(toU8Array(byteArrayForU16Entry));
            return16Array[j++] = new ApCmdU16(value);
        }
        return return16Array;
    }

    /**
     * Creates an ApCmdU8 array of undefined ApCmdU8 objects with the length of "dataLengthInBytes"
     *
     * @param dataLengthInBytes the length of the array to be created
     * @return the new array containing undefined ApCmdU8 objects
     */
    public static ApCmdU8[] createUndefinedArray(int dataLengthInBytes) {
        return createArrayWithU8(dataLengthInBytes, ApCmdU8.UNDEFINED);
    }

    /**
     * The same as {@link #createEmptyArray()} but with specified length.
     *
     * @param dataLengthInBytes The length of the array to be created
     * @return the array with all 0 values and the length specified in the dataLengthInBytes
     */
    public static ApCmdU8[] createEmptyArray(int dataLengthInBytes) {
        return createArrayWithU8(dataLengthInBytes, ApCmdU8.ZERO);
    }

    /**
     * @return an empty ApCmdU8 array
     */
    public static ApCmdU8[] createEmptyArray() {
        return createEmptyArray(0);
    }

    /**
     * Creates an ApCmdU8 array of unknown ApCmdU8 object with the length of "arraySize"
     *
     * @param arraySize    the array to be created
     * @return the new array containing unknown ApCmdU8 objects
     */
    public static ApCmdU8[] createArrayWithUnknownU8(int arraySize) {
        return createArrayWithU8(arraySize, ApCmdU8.UNKNOWN);
    }

    /**
     * Creates an ApCmdU8 array of the ApCmdU8 object that is provided with the length of "dataLengthInBytes"
     *
     * @param dataLengthInBytes the length of the array to be created
     * @param u8 the value every entry is filled with
     * @return the filled array
     */
    private static ApCmdU8[] createArrayWithU8(int dataLengthInBytes, ApCmdU8 u8) {
        // Every slot refers to the same u8 instance, so the entries must never be changed in
        // place.
        ApCmdU8[] returnU8Array = new ApCmdU8[dataLengthInBytes];
        Arrays.fill(returnU8Array, u8);
        return returnU8Array;
    }

    /**
     * Creates an ApCmdU8 object based on the input ApCmdU8 array length
     *
     * @param u8Array an array on ApCmdU8 entries
     * @return an ApCmdU8 holding the array length
     */
    public static ApCmdU8 createU8FromArrayLength(ApCmdU8... u8Array) {
        return new ApCmdU8(u8Array.length);
    }

    /**
     * @return ApCmdU8 array starting by minValue and increased up to max value (inclusive)
     */
    public static ApCmdU8[] createU8ArrayWithValueRange(int minValue, int  maxValue) {
        // Requires minValue strictly below maxValue, so a range of a single value is rejected. For
        // example, the range 2 to 4 gives the three values 2, 3 and 4.
        Validate.isTrue(minValue < maxValue);
        ApCmdU8[] list = new ApCmdU8[(maxValue + 1) - minValue];
        for (int i = 0; i < list.length; i++) {
            list[i] = new ApCmdU8(i + minValue);
        }
        return list;
    }

    public static void validateMaxValue(long valueToCheck, int maxValue, String infoValue) {
        validateValueIsWithinRange(valueToCheck, 0, maxValue, infoValue);
    }

    /**
     * Both bounds are inclusive; the message shows which bound failed and the value that failed
     * it.
     */
    public static void validateValueIsWithinRange(long valueToCheck, long minValue, long maxValue, String errorText) {
        Validate.isTrue(valueToCheck >= minValue, errorText + " was " + valueToCheck + ", min value is " + minValue);
        Validate.isTrue(valueToCheck <= maxValue, errorText + " was " + valueToCheck + ", max value is " + maxValue);
    }

    public static boolean isValueWithinRange(long valueToCheck, long minValue, long maxValue) {
        return (valueToCheck >= minValue && valueToCheck <= maxValue);
    }

}
