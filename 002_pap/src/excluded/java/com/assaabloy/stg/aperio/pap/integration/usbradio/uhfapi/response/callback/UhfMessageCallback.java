/*
 * Decodes a UHF message callback: the source address, an unused boolean, a length byte and then
 * that many payload bytes. The payload bytes are handed on as their own ReadAperioCommand.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.response.callback;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public final class UhfMessageCallback {
    private final ApCmdU16 sourceAddress;

    private final ReadAperioCommand payloadCommand;

    /**
     * Largest accepted payload length, 0x61 (97) bytes. A length byte of 0x62 makes the
     * constructor throw before any payload byte is read.
     */
    private static final int MAX_PAYLOAD_SIZE = 0x61;

    public UhfMessageCallback(final ReadAperioCommand cmd) {
        sourceAddress = cmd.readU16();
        cmd.readBoolean();    // skipped, value not used

        final ApCmdU8 payloadLength = cmd.readU8();
        Validate.isTrue(payloadLength.getValue() <= MAX_PAYLOAD_SIZE, "UhfMsgCb payload is too large");

        // Wrapping the bytes in a new reader lets callers parse the payload from its start, apart
        // from the outer command's position.
        payloadCommand = new ReadAperioCommand(new Payload(cmd.readToByteArray(payloadLength.toInt())));
    }

    public ReadAperioCommand getPayload() {
        return payloadCommand;
    }

    @Override
    public String toString() {
        return "UhfMessageCallback{sourceAddress: " + sourceAddress.toHexExtended() + "}";
    }
}
