/*
 * Turns a ReadAperioCommand into a SOAA MIFARE Classic credential. The constructor registers
 * ApCmdCredType.SOAA_MIFARE_CLASSIC with the base factory. createCredential forwards to
 * createMifareCredential, which parses the command through the credential's constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class MifareClassicCredentialFactory extends ApCmdCredentialFactory {
    public MifareClassicCredentialFactory() {
        super(ApCmdCredType.SOAA_MIFARE_CLASSIC);
    }

    /**
     * Returns the concrete type, so callers that need it avoid the cast that createCredential's
     * ApCmdCredential return would require.
     */
    public ApCmdSoaaMifareClassicCredential createMifareCredential(ReadAperioCommand command) throws ServiceException{
        return new ApCmdSoaaMifareClassicCredential(command);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand command) throws ServiceException{
        return createMifareCredential(command);
    }

}
