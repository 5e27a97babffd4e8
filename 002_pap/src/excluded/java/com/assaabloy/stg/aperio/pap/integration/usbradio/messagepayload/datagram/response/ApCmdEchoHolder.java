package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * Holds the echo data read from a command.
 */
public class ApCmdEchoHolder {
    private final ApCmdU16 echoData;

    /**
     * Reads from the current position without rewinding, so the caller must already have consumed
     * any header. assertEnd then rejects trailing bytes.
     */
    public ApCmdEchoHolder(ReadAperioCommand command) {
        this.echoData = command.readU16();

        // Make sure we are at the end.
        command.checkAllIsRead(this.getClass());
    }

    public ApCmdU16 getEchoData() {
        return echoData;
    }
}
