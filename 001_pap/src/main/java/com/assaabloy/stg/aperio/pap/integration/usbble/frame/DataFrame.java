package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * DATA frame. Its wire layout is header, command, payload, then command2.
 */
public class DataFrame extends HciFrame {

    private final Payload payload;
    private final ApCmdU16 command2;

    /**
     * @param header DataFrameHeader
     * @param command - Command
     * @param payload - payload
     */
    public DataFrame(DataFrameHeader header, ApCmdU16 command, Payload payload, ApCmdU16 command2) {
        super(header, command);
        Validate.notNull(payload, "Payload cannot be null");
        this.payload = payload;
        this.command2 = command2;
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
        // command2 is not null-checked in the constructor, so a null one fails only here.
        return toUsbRadioFrame().append(payload.getBytes()).append(command2.toByteRepresentation()).toByteArray();
    }
}
