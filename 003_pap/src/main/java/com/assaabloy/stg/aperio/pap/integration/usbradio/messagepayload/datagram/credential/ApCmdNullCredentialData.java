/*
 * Supplies an empty credential data body as one shared instance; its encoding adds no bytes, so
 * nothing follows where credential data would begin.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Credential data without any bytes, for messages that carry no credential.
 */
public final class ApCmdNullCredentialData extends ApCmdCredentialData {

    public static final ApCmdNullCredentialData INSTANCE = new ApCmdNullCredentialData();

    /**
     * The constructor is private, so INSTANCE is the only object of this class.
     */
    private ApCmdNullCredentialData() {
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[0]);
    }
}
