package com.assaabloy.stg.aperio.pap.integration.usb.frame;


/**
 * The length byte at index 2 holds the body length minus one; for example a 20-byte body is stored
 * as 19.
 */
class FrameHeader extends com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameHeader {

    private static final int LENGTH_INDEX = 2;
    private static final byte LENGTH_OFFSET = 1;

    FrameHeader(int length) {
        super((byte) 0, (byte) (length - LENGTH_OFFSET));
    }

    FrameHeader(byte[] header) {
        super(header);
    }

    /**
     * @return the length of the frame exclusive CRC (2 bytes)
     */
    int getBodyLength() {
        // The byte is signed, so it is masked to read stored values above 127 as unsigned.
        return (getHeader()[LENGTH_INDEX] & 0xFF) + LENGTH_OFFSET;
    }
}
