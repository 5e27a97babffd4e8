/*
 * Reads a SID of SID_LENGTH bytes from a command, requires nothing to follow it, and writes the
 * bytes back unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdSid")
public class ApCmdSid extends ApCmdDatagram implements ApCmdPayload {

    private static final long serialVersionUID = -5554355724330562559L;

    private final ApCmdU8[] sid;

    /**
     * The SID is exactly 6 bytes.
     */
    public static final int SID_LENGTH = 6;

    public ApCmdSid(ReadAperioCommand cmd) {
        this.sid = cmd.readBytes(SID_LENGTH);
        // checkEnd runs after the fixed-length read, so the SID must be the whole payload.
        cmd.checkEnd(this.getClass());
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        return ApCmdBaseDatagram.of(sid);
    }

}
