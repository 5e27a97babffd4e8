/*
 * Turns a ReadAperioCommand into an ApCmdSoaaMifareClassicCredential, with the credential type
 * fixed to SOAA_MIFARE_CLASSIC rather than passed in.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdSoaaMifareClassicCredentialFactory extends ApCmdCredentialFactory {
    /**
     * Constructor of credential factory
     */
    public ApCmdSoaaMifareClassicCredentialFactory() {
        // The credential built below sets SOAA_MIFARE_CLASSIC on its own, so the factory type and
        // the credential type agree only while both name this constant.
        super(ApCmdCredType.SOAA_MIFARE_CLASSIC);
    }

    @Override
    public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The card serial bytes are read in the credential's constructor, whose data class is
        // given a maximum card id length of 10; a ServiceException from that reading reaches the
        // caller.
        return new ApCmdSoaaMifareClassicCredential(readAperioCommand);
    }

}
