/*
 * Builds ApCmdSoaaLegicCredential objects from ReadAperioCommand messages, with the factory type
 * fixed to SOAA_LEGIC.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class LegicCredentialFactory extends ApCmdCredentialFactory
{

    /**
     * Takes no argument because this factory handles only one credential type.
     */
    public LegicCredentialFactory()
    {
        super(ApCmdCredType.SOAA_LEGIC);
    }

    /**
     * getType is not used here; the credential sets its own fixed Legic type.
     */
    public ApCmdSoaaLegicCredential createLegicCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return new ApCmdSoaaLegicCredential(readAperioCmd);
    }

    /**
     * Meets the generic factory hook by delegating to the typed method.
     */
    @Override
    public ApCmdCredential createCredential(ReadAperioCommand readAperioCmd) throws ServiceException{
        return createLegicCredential(readAperioCmd);
    }
}
