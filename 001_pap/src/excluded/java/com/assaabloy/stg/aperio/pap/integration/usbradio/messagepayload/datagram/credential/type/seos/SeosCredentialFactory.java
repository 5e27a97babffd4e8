package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * Reader for Seos credentials; the type it was built with is stamped on every credential it
 * creates.
 */
public class SeosCredentialFactory extends ApCmdCredentialFactory
{

    public SeosCredentialFactory(CredentialType cred)
    {
        super(cred);
    }

    public ApCmdSeosCredential createSeosCredential(ReadAperioCommand readAperioCmd)
    {
        return new ApCmdSeosCredential(readAperioCmd, getType());
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand readAperioCmd)
    {
        // This override exposes the Seos-specific factory method through the generic reader
        // contract.
        return createSeosCredential(readAperioCmd);
    }
}
