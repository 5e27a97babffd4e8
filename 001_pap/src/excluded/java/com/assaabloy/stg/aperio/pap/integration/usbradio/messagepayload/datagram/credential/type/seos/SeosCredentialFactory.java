/*
 * Creates ApCmdSeosCredential objects from incoming ReadAperioCommand messages, using the
 * credential type given to the ApCmdCredentialFactory base when the factory was built.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class SeosCredentialFactory extends ApCmdCredentialFactory
{

    public SeosCredentialFactory(ApCmdCredType cred)
    {
        super(cred);
    }

    /**
     * The type comes from the base class's getType, so each credential from one factory carries
     * the type that factory was built with.
     */
    public ApCmdSeosCredential createSeosCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return new ApCmdSeosCredential(readAperioCmd, getType());
    }

    /**
     * Overrides the generic hook by delegating to the typed method, so both entry points give the
     * same kind of object.
     */
    @Override
    public ApCmdCredential createCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return createSeosCredential(readAperioCmd);
    }
}
