package com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameHeader;

class UsbCableDataFrameHeader extends FrameHeader {
    /**
     * The length byte stores the payload length minus one, so this offset is added back on read.
     */
    private static final byte PAYLOAD_LENGTH_OFFSET = 1; // Minus 1 !!!

    UsbCableDataFrameHeader(int payloadLength) {
        // A payload of 5 bytes is stored as 4; a length of 0 would wrap to 0xFF in the byte cast.
        super((byte) 0, (byte) (payloadLength-PAYLOAD_LENGTH_OFFSET));
    }

    UsbCableDataFrameHeader(final byte[] header) {
        super(header);
    }

    int getPayloadLength(){
        // The stored byte is signed, so it is masked to read values from 0x80 upward as unsigned
        // before the offset is added.
        return (getHeaderBytes()[2] & 0xFF) + PAYLOAD_LENGTH_OFFSET; // Plus PAYLOAD_LENGTH_OFFSET !!!
    }
}
