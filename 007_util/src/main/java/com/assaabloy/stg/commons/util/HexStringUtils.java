package com.assaabloy.stg.commons.util;

/**
 * Converts bytes to and from strings of hex digits, two digits a byte, without separators.
 */
public final class HexStringUtils {

    private static final int RADIX = 16;

    private HexStringUtils() {
    }

    /**
     * Upper case, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * ByteUtils.HEX_CHARACTERS_PER_BYTE);
        for (byte b : bytes) {
            sb.append(toHex(b));
        }
        return sb.toString();
    }

    public static String toHex(byte b) {
        // Character.forDigit gives 'a' to 'f', so each digit is upper-cased; e.g. (byte) 0xFF
        // gives "FF".
        return Character.toString(Character.toUpperCase(Character.forDigit(ByteUtils.highNybbleFromInt(b), RADIX)))
                + Character.toUpperCase(Character.forDigit(ByteUtils.lowNybbleFromInt(b), RADIX));
    }

    /**
     * Reads upper or lower case digits, e.g. "0aFF" gives {0x0A, (byte) 0xFF}; an odd length or a
     * character that is no hex digit throws IllegalArgumentException.
     */
    public static byte[] toByteArray(String hexString) {
        ByteUtils.validateByteHexString(hexString);
        byte[] bytes = new byte[hexString.length() / ByteUtils.HEX_CHARACTERS_PER_BYTE];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hexString.charAt(ByteUtils.HEX_CHARACTERS_PER_BYTE * i), RADIX);
            int low = Character.digit(hexString.charAt(ByteUtils.HEX_CHARACTERS_PER_BYTE * i + 1), RADIX);
            // Character.digit gives -1 for a character that is no hex digit.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hex string: " + hexString);
            }
            // E.g. 'a' and 'F' give (10 << 4) | 15 = 0xAF; the cast keeps values above 0x7F as
            // negative bytes.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
