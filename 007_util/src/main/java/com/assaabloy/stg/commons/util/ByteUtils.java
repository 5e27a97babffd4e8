/*
 * Converts between integers and fixed-width unsigned binary forms: big-endian byte arrays,
 * unsigned bytes and 4-bit nibbles. It also checks that a hex string has whole bytes. The range
 * checks throw IllegalArgumentException through Commons Lang Validate. The nibble helpers work
 * together: mergeTwoNybbles masks its low half through lowNybbleByteFromInt.
 */
package com.assaabloy.stg.commons.util;

import org.apache.commons.lang.Validate;

/**
 * Helper to deal with non standard sized byte types
 */
public final class ByteUtils {

    public static final int MIN_VALUE_U8 = 0;
    public static final int MAX_VALUE_U8 = 255; //2^8 - 1
    public static final int MIN_VALUE_U16 = 0;
    public static final int MAX_VALUE_U16 = 65535; //2^16 - 1
    public static final long MAX_VALUE_U32 = 4294967295L; //2^32 - 1

    public static final int BIT_LENGTH = 8;
    public static final int HEX_CHARACTERS_PER_BYTE = 2;
    public static final int BYTES_LENGTH_U16 = 2;
    public static final int BYTES_LENGTH_U32 = 4;

    private static final int MAX_SIZE_ONE_NIBBLE = 15;
    private static final int NIBBLE_LENGTH_U8 = 4;

    private ByteUtils() {
    }

    public static byte[] longTo4ByteArray(long value) {
        return longToByteArray(value, BYTES_LENGTH_U32);
    }

    public static byte[] shortToByteArray(int value) {
        return longToByteArray(value, BYTES_LENGTH_U16);
    }

    /**
     * Reads only b[0] as the high byte and b[1] as the low byte, so the array needs at least two
     * elements, e.g. {0x12, 0x34} gives 0x1234. Masking through unsignedByteToInt stops a negative
     * byte from sign-extending and filling the high bits.
     */
    public static char unsignedShortToChar(byte[] b) {
        char ch = 0;

        ch |= unsignedByteToInt(b[0]);
        ch <<= BIT_LENGTH;
        ch |= unsignedByteToInt(b[1]);

        return ch;
    }

    /**
     * Writes big-endian and keeps only the low length bytes. For example, (0x1234, 2) puts 0x34
     * into b[1] when i=0 and 0x12 into b[0] when i=1.
     */
    public static byte[] longToByteArray(long value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[length - 1 - i] = (byte) (value >>> (i * BIT_LENGTH));
        }
        return b;
    }

    /**
     * Accepts 0 to 255. Values above 127 wrap to negative bytes, e.g. 200 becomes -56.
     */
    public static byte intToByte(int value) {
        Validate.isTrue(value >= MIN_VALUE_U8, "Illegal value: " + value + ", no negative values are allowed");
        Validate.isTrue(value <= MAX_VALUE_U8, "Illegal value: " + value + ", max value: " + MAX_VALUE_U8);

        return (byte) value;        
    }

    /**
     * @return Unsigned int value
     */
    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    public static void validateByteHexString(String hexString) {
        Validate.notNull(hexString, "The hex string was null");
        // An empty string passes, since a length of zero is even.
        Validate.isTrue(hexString.length() % HEX_CHARACTERS_PER_BYTE == 0, "The hex string is not even divided with " + HEX_CHARACTERS_PER_BYTE + ".");
    }

    /**
     * The shift keeps only the high nibble's low four bits, e.g. high 0x0A and low 0x0B give 0xAB.
     */
    public static byte mergeTwoNybbles(byte highNybble, byte lowNybble) {
        byte result = highNybble;
        result <<= NIBBLE_LENGTH_U8;
        result |= lowNybbleByteFromInt(lowNybble);
        return result;
    }

    public static byte highNybbleByteFromInt(int i) {
        return (byte) highNybbleFromInt(i);
    }

    public static byte lowNybbleByteFromInt(int i) {
        return (byte) lowNybbleFromInt(i);
    }

    public static int highNybbleFromInt(int i) {
        // Masks to the low byte first, so 0x1AB gives 0xA.
        return (i & MAX_VALUE_U8) >> NIBBLE_LENGTH_U8;
    }

    public static int lowNybbleFromInt(int i) {
        return i & MAX_SIZE_ONE_NIBBLE;
    }
}
