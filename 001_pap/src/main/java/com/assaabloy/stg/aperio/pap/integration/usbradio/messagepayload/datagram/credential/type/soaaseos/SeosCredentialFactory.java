/*
 * Creates SOAA SEOS credentials from incoming commands. The constructor tags the base factory with
 * ApCmdCredType.SOAA_SEOS. createCredential delegates to createSeosCredential, which parses the
 * command through the ApCmdSoaaSeosCredential constructor and lets any ServiceException propagate.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class SeosCredentialFactory extends ApCmdCredentialFactory {
    public SeosCredentialFactory() {
        super(ApCmdCredType.SOAA_SEOS);
    }

    /**
     * Typed variant of createCredential that returns ApCmdSoaaSeosCredential, so callers avoid a
     * cast.
     */
    public ApCmdSoaaSeosCredential createSeosCredential(ReadAperioCommand command) throws ServiceException{
        return new ApCmdSoaaSeosCredential(command);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand command) throws ServiceException{
        return createSeosCredential(command);
    }

}
