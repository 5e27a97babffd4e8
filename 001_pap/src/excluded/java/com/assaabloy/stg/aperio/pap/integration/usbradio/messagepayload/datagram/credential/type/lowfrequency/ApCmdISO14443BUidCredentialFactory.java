/*
 * Reader registered for CredentialType.ISO14443B_UID. It parses a command stream into an
 * ApCmdISO14443BUidCredential by way of the ApCmdISO14443BUidCred stream constructor. That
 * constructor validates the length, and any failure propagates to the caller.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialReader;

public class ApCmdISO14443BUidCredentialFactory extends ApCmdCredentialReader {
    public ApCmdISO14443BUidCredentialFactory() {
        super(CredentialType.ISO14443B_UID);
    }

    public ApCmdISO14443BUidCredential createUidCredential(final ReadAperioCommand cmd) {
        return new ApCmdISO14443BUidCredential(new ApCmdISO14443BUidCred(cmd));
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand cmd) {
        // The generic entry point delegates to the typed method, so both return the same kind of
        // object.
        return createUidCredential(cmd);
    }
}
