/*
 * Acknowledgement frame without a payload: its wire form is only the shared header plus the
 * two-byte sequence.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

class AckFrame extends HciFrame {
    public AckFrame(HciHeader header, int sequence) {
        super(header, sequence);
    }

    @Override
    public FrameType getType() {
        return FrameType.ACK;
    }

    @Override
    public byte[] toBytes() {
        return buildHeader().toBytes();
    }

}
