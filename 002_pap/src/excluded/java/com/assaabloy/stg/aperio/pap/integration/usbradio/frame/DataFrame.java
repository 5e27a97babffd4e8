package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.DataBuffer;

final class DataFrame extends HciFrame {
    private final DataBuffer payload;
    private final int payloadId;

    public DataFrame(HciHeader header, int sequence, DataBuffer payload, int payloadId) {
        super(header, sequence);
        Preconditions.requireNonNull(payload, ()->"Payload cannot be null");
        this.payload = payload;
        this.payloadId = payloadId;
    }

    public DataBuffer getPayload() {
        return payload;
    }

    @Override
    public FrameType getDevice() {
        return FrameType.DATA;
    }

    @Override
    public byte[] getKeyData() {
        // Layout is header, sequence short, payload bytes, then payloadId as a short.
        return buildHeader()
                       .writeBytes(payload.toBytes())
                       .writeShort(payloadId)
                       .toBytes();
    }


}
