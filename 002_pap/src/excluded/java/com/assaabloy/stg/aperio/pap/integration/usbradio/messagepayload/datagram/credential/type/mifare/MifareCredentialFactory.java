/*
 * Builds MIFARE credentials from a read command and tags each one with the credential type given
 * at construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;

public class MifareCredentialFactory
        extends CredentialFactory {

    public MifareCredentialFactory(CredentialType credType) {
        super(credType);
    }

    /**
     * Wraps the command in an ApCmdMifareCred and pairs it with the type held by the base factory;
     * each call makes a new object.
     */
    public ApCmdMifareCredential createMifareCredential(final ReadAperioCommand cmd) {
        final ApCmdMifareCred cred = new ApCmdMifareCred(cmd);
        ApCmdMifareCredential returnValue = new ApCmdMifareCredential(cred, getCredentialType());
        return returnValue;
    }

    /**
     * Generic entry point that delegates, so both methods return the same kind of credential.
     */
    @Override
    public ApCmdCredential createCredential(ReadAperioCommand cmd) {
        return createMifareCredential(cmd);
    }
}
