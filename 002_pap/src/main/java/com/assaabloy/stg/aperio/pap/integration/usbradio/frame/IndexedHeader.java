package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

class IndexedHeader extends HciHeader {
    private static final byte ZERO_BYTE = 0b0000_0000;
    /**
     * The high bit marks the type byte as an index; for example, index 3 encodes as 0x83.
     */
    private static final byte HIGH_BIT = (byte) 0b1000_0000;

    /**
     * Creates a header for the given index
     * @param index index to encode
     */
    public IndexedHeader(int index) {
        super(
                encodeIndex(index),
                ZERO_BYTE,
                index
        );
    }

    /**
     * Creates a header from raw bytes
     * @param header with bytes
     */
    IndexedHeader(byte[] header) {
        super(header);
    }

    private static byte encodeIndex(int index) {
        return setHighBit(toByte(index));
    }

    private static byte setHighBit(byte b) {
        return (byte) (HIGH_BIT | b);
    }
}
