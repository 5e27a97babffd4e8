/*
 * Checks datagram byte conversions: big-endian order, keeping only the low bytes, unsigned reading
 * and range checks.
 */
package com.assaabloy.stg.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ByteUtilsTest {

    @Test
    void datagramFieldsAreBigEndianAndUnsigned() {
        assertArrayEquals(new byte[] {0x01, 0x02}, ByteUtils.shortToByteArray(258));
        // Only the low four bytes are kept: 0x100000001 becomes 00 00 00 01.
        assertArrayEquals(new byte[] {0, 0, 0, 1}, ByteUtils.longTo4ByteArray(0x100000001L));
        assertEquals(0x1234, ByteUtils.unsignedShortToChar(new byte[] {0x12, 0x34}));
        assertEquals(255, ByteUtils.unsignedByteToInt((byte) -1));
        assertEquals((byte) 0xA3, ByteUtils.mergeTwoNybbles((byte) 0xA, (byte) 0x3));
        // 256 does not fit in one unsigned byte, so it must be refused.
        assertThrows(IllegalArgumentException.class, () -> ByteUtils.intToByte(256));
    }
}
