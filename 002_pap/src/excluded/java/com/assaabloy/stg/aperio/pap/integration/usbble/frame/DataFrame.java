/*
 * Represents a DATA frame: a header and its CRC, held by HciFrame, followed by a payload with its
 * own CRC. The payload is required; the two CRCs are stored as given.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.DataBuffer;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class DataFrame extends HciFrame {

    private final DataBuffer payload;
    private final ApCmdU16 payloadCrc;

    public DataFrame(DataHeader header, ApCmdU16 headerCrc, DataBuffer payload, ApCmdU16 payloadCrc) {
        super(header, headerCrc);

        Preconditions.checkNotNull(payload, () -> "Payload cannot be null");

        this.payload = payload;
        this.payloadCrc = payloadCrc;
    }

    public DataBuffer payload() {
        return payload;
    }

    @Override
    public FrameType getType() {
        return FrameType.DATA;
    }

    @Override
    public byte[] toBytes() {
        // Byte order is header, header CRC, payload, then payload CRC; toRadioFrame supplies the
        // first two parts.
        return toRadioFrame()
                .writeBytes(payload.toBytes())
                .writeBytes(payloadCrc.toBytes())
                .toBytes();

    }
}
