package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

/**
 * A header that encodes a length
 */
class LengthHeader extends HciHeader {

    private static final int LENGTH_INDEX = 2;
    private static final byte HEADER_TYPE = 0b0000_0001;

    public LengthHeader(int length, int sequence) {
        // The control byte stores the sequence minus one, so sequence 0 becomes 0xFF.
        super(
                toByte(length),
                (byte) (sequence - 1),
                length
        );
    }

    /**
     * Creates a header from raw bytes
     * @param header with bytes
     */
    LengthHeader(byte[] header) {
        super(header);
    }

    int getLength() {
        // The byte is signed, so a length byte of 0xFF or above 0x7F gives a zero or negative
        // result.
        return getHeader()[LENGTH_INDEX] + 1;
    }
}
