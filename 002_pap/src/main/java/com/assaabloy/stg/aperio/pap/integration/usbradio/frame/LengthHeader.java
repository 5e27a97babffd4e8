package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

/**
 * A header that encodes a length
 */
class LengthHeader extends HciHeader {

    private static final int LENGTH_INDEX = 2;
    private static final byte HEADER_TYPE = 0b0000_0001;

    public LengthHeader(int length, int sequence) {
        // The type byte carries the sequence in bits 4..6; the length byte stores the length minus
        // one, so a length of 256 becomes 0xFF.
        super(
                toByte(sequence),
                (byte) (length - 1),
                sequence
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
        // The byte is read as unsigned, so a length byte of 0xFF gives a length of 256.
        return (getHeader()[LENGTH_INDEX] & 0xFF) + 1;
    }
}
