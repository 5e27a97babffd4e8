/*
 * Turns a ReadAperioCommand into an ApCmdSoaaDesFireCredential, with the credential type fixed to
 * SOAA_MIFARE_DESFIRE instead of chosen by the caller.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdSoaaDesFireCredentialFactory extends ApCmdCredentialFactory {
    /**
     * Constructor of credential factory
     */
    public ApCmdSoaaDesFireCredentialFactory() {
        // The credential built below sets SOAA_MIFARE_DESFIRE on its own, so the factory type and
        // the credential type match only while both name this constant.
        super(ApCmdCredType.SOAA_MIFARE_DESFIRE);
    }

    @Override
    public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The card serial bytes are read inside the credential's constructor, whose data class is
        // given a maximum card id length of 10; a ServiceException from that reading reaches the
        // caller.
        return new ApCmdSoaaDesFireCredential(readAperioCommand);
    }

}
