/*
 * Frame that carries a payload: its wire form is the shared header and sequence, then the payload
 * bytes, then a two-byte payload id.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;


final class DataFrame extends HciFrame {
    private final Payload payload;
    private final int payloadId;

    public DataFrame(HciHeader header, int sequence, Payload payload, int payloadId) {
        super(header, sequence);
        // A null payload is refused at construction rather than failing later inside toBytes.
        Validate.notNull(payload, "Payload cannot be null");
        this.payload = payload;
        this.payloadId = payloadId;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public FrameType getType() {
        return FrameType.DATA;
    }

    @Override
    public byte[] toBytes() {
        // The receiver depends on this order; a 3-byte payload gives a frame of 3 + 2 + 3 + 2 = 10
        // bytes.
        return buildHeader()
                       .writeBytes(payload.getBytes())
                       .writeShort(payloadId)
                       .toBytes();
    }


}
