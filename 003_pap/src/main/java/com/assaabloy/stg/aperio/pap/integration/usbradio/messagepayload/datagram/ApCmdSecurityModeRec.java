/*
 * Bundles a security mode, a SID and an encryption key into one record. It serializes as those
 * three parts, in that order, through ConvertToApCmd.create.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;

public class ApCmdSecurityModeRec extends ApCmd implements ApCmdDataType {
    private final ApCmdSecurityMode mode;
    private final ApCmdSid sid;
    private final ApCmdEncKey key;

    public ApCmdSecurityModeRec(ApCmdSecurityMode mode, ApCmdSid sid, ApCmdEncKey key) {
        this.mode = mode;
        this.sid = sid;
        this.key = key;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(mode, sid, key);
    }

    @Override
    public String toString() {
        // A fixed label only; the mode, SID and key do not appear in it.
        return "ApCmdSecurityModeRec";
    }
}
