/*
 * Creates ApCmdSoaaDesFireCredential objects from read commands for the fixed SOAA_MIFARE_DESFIRE
 * type. createCredential is the generic override and delegates to the public newCredential, which
 * returns the concrete DesFire type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class DesFireCredentialFactory extends CredentialFactory
{

    public DesFireCredentialFactory()
    {
        // The factory registers a fixed type, so the no-argument constructor needs no input.
        super(CredentialType.SOAA_MIFARE_DESFIRE);
    }

    public ApCmdSoaaDesFireCredential newCredential(final ReadAperioCommand readCommand)
    {
        // The credential fixes its own type, so the factory's type is not passed here.
        return new ApCmdSoaaDesFireCredential(readCommand);
    }

    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand readCommand)
    {
        return newCredential(readCommand);
    }

}
