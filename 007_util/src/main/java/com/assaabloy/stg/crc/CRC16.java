package com.assaabloy.stg.crc;

/**
 * CRC-16 CCITT (polynomial 0x1021, start value 0xFFFF, no reflection, no final xor) over the bytes
 * given so far; e.g. the ASCII bytes of "123456789" give 0x29B1.
 */
public class CRC16 {

    private static final int POLYNOMIAL = 0x1021;
    private static final int START_VALUE = 0xFFFF;

    private int crc = START_VALUE;

    public CRC16() {
    }

    public CRC16(byte[] data) {
        CRC16CCITT(data);
    }

    /**
     * Adds the bytes to the running checksum, so data may come in several parts.
     */
    public void CRC16CCITT(byte[] data) {
        for (byte b : data) {
            // The byte goes into the high 8 bits, as the CRC is not reflected; & 0xFF keeps a
            // negative byte from sign-extending.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ POLYNOMIAL;
                } else {
                    crc <<= 1;
                }
            }
            // The shifts push crc past 16 bits; masking after each byte keeps it between 0 and
            // 0xFFFF.
            crc &= 0xFFFF;
        }
    }

    /**
     * Between 0 and 0xFFFF.
     */
    public int getChecksum() {
        return crc;
    }
}
