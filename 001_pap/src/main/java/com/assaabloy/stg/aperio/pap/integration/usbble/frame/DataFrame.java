package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * DATA frame. Its wire layout is header, headerCrc, payload, then payloadCrc.
 */
public class DataFrame extends HciFrame {

    private final Payload payload;
    private final ApCmdU16 payloadCrc;

    /**
     * @param header DataFrameHeader
     * @param headerCrc - the header's CRC
     * @param payload - payload
     */
    public DataFrame(DataFrameHeader header, ApCmdU16 headerCrc, Payload payload, ApCmdU16 payloadCrc) {
        super(header, headerCrc);
        Validate.notNull(payload, "Payload cannot be null");
        this.payload = payload;
        this.payloadCrc = payloadCrc;
    }

    public Payload getPayload() {
        return payload;
    }

    @Override
    public FrameType getType() {
        return FrameType.DATA;
    }

    @Override
    public byte[] toApCmd() {
        // payloadCrc is not null-checked in the constructor, so a null one fails only here.
        return toUsbRadioFrame().append(payload.getBytes()).append(payloadCrc.toByteRepresentation()).toByteArray();
    }
}
