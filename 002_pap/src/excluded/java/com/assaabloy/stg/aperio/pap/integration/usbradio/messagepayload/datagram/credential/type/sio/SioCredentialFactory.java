/*
 * Turns read commands into ApCmdSioCredential objects, stamping each with the credential type
 * given at construction. Unlike the Seos factory, both creation methods here are protected.
 * Callers therefore reach them only through CredentialFactory's own flow or from subclasses.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class SioCredentialFactory extends CredentialFactory {

    public SioCredentialFactory(final CredentialType credentialType)
    {
        super(credentialType);
    }

    protected ApCmdSioCredential newCredential(final ReadAperioCommand readCommand)
    {
        // The credential type is taken from the factory, so the command supplies only the data.
        return new ApCmdSioCredential(readCommand, getCredentialType());
    }

    @Override
    protected ApCmdCredential createCredential(final ReadAperioCommand readCommand)
    {
        return newCredential(readCommand);
    }
}
