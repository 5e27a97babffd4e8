/*
 * Turns read commands into ApCmdSeosCredential objects, giving each one the credential type fixed
 * when the factory was constructed. The createCredential override is the generic entry point
 * returning the base interface. It simply delegates to the public newCredential, which gives
 * direct callers the concrete Seos type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class SeosCredentialFactory extends CredentialFactory {

    public SeosCredentialFactory(final CredentialType credentialType)
    {
        super(credentialType);
    }

    public ApCmdSeosCredential newCredential(final ReadAperioCommand readCommand)
    {
        // The type comes from the factory, not from the command.
        return new ApCmdSeosCredential(readCommand, getCredentialType());
    }

    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand readCommand) {
        return newCredential(readCommand);
    }
}
