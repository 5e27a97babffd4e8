/*
 * Bundles a security mode, a SID and an encryption key into one record that encodes as their bytes
 * in that order. Only encoding is provided; no reader constructor exists here.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;

public class ApCmdSecurityModeRec extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = -4477590086475299766L;
    private final SecurityMode apCmdSecurityMode;
    private final ApCmdSid apCmdSid;
    private final ApCmdEncKey apCmdEncKey;

    public ApCmdSecurityModeRec(SecurityMode apCmdSecurityMode, ApCmdSid apCmdSid, ApCmdEncKey apCmdEncKey) {
        this.apCmdSecurityMode = apCmdSecurityMode;
        this.apCmdSid = apCmdSid;
        this.apCmdEncKey = apCmdEncKey;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Field order is the wire order: mode bytes first, then the SID, then the key; swapping
        // arguments changes the payload.
        return ApCmdPayload.fromEncodables(apCmdSecurityMode, apCmdSid, apCmdEncKey);
    }

    @Override
    public String toString() {
        // Returns only the class name, leaving out the mode, SID and key values.
        return "ApCmdSecurityModeRec";
    }
}
