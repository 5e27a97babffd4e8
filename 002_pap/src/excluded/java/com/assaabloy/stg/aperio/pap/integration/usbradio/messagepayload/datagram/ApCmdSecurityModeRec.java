/*
 * Groups a security mode, a SID and an encryption key into one payload. toBaseValue writes them in
 * that order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;

public class ApCmdSecurityModeRec extends ApCmdDatagram implements ApCmdPayload {

    private static final long serialVersionUID = -4477590086475299766L;

    private final SecurityMode apCmdSecurityMode;
    private final ApCmdSid apCmdSid;
    private final ApCmdEncKey apCmdEncKey;

    public ApCmdSecurityModeRec(final SecurityMode apCmdSecurityMode, final ApCmdSid apCmdSid,
                                final ApCmdEncKey apCmdEncKey) {
        this.apCmdSecurityMode = apCmdSecurityMode;
        this.apCmdSid = apCmdSid;
        this.apCmdEncKey = apCmdEncKey;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        // The order of the three parts is the order in which they appear in the encoded datagram.
        return ApCmdBaseDatagram.of(apCmdSecurityMode, apCmdSid, apCmdEncKey);
    }

    @Override
    public String toString() {
        // The returned text is fixed and does not include any field contents.
        return "ApCmdSecurityModeRec";
    }

}
