/*
 * Holds a header, a payload and their two checksums, and serialises them in a fixed order: header,
 * header checksum, payload, payload checksum. Each checksum is written as a short, which gives the
 * 2 trailing bytes that FrameDecoder expects after the body.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.ByteBuilder;

public class RadioFrame {

    private final FrameHeader header;
    private final int headerChecksum;
    private final Payload payload;
    private final int payloadChecksum;

    public RadioFrame(FrameHeader header, int headerChecksum, Payload payload, int payloadChecksum) {
        this.header = header;
        this.headerChecksum = headerChecksum;
        this.payload = payload;
        this.payloadChecksum = payloadChecksum;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * This field order is the one FrameDecoder reads back: header first, then the body, then the
     * trailing checksum.
     */
    public byte[] encode() {
        return new ByteBuilder()
            .writeBytes(header.getHeader())
            .writeShort(headerChecksum)
            .writeBytes(payload.getBytes())
            .writeShort(payloadChecksum)
            .toBytes();
    }
}
