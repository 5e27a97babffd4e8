/*
 * Builds ApCmdSoaaDesFireCredential objects from ReadAperioCommand messages, with the factory type
 * fixed to SOAA_MIFARE_DESFIRE.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class DesFireCredentialFactory extends ApCmdCredentialFactory
{

    /**
     * Takes no argument, unlike the Seos and SIO factories, because this factory handles only one
     * credential type.
     */
    public DesFireCredentialFactory()
    {
        super(ApCmdCredType.SOAA_MIFARE_DESFIRE);
    }

    /**
     * The base type is not passed on; the credential sets its own fixed DesFire type.
     */
    public ApCmdSoaaDesFireCredential createDesFireCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return new ApCmdSoaaDesFireCredential(readAperioCmd);
    }

    /**
     * Meets the generic factory hook by delegating to the typed method.
     */
    @Override
    public ApCmdCredential createCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return createDesFireCredential(readAperioCmd);
    }
}
