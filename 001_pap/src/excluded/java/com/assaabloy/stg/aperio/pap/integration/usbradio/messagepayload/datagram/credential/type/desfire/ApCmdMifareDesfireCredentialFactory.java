/*
 * Builds DESFire credential objects from a read payload for the MIFARE_DESFIRE credential type,
 * which the constructor passes to ApCmdCredentialReader. The generic createCredential entry point
 * forwards to createDesfireCredential, so both paths build the same ApCmdMifareDesfireCredential
 * from the payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialReader;

public class ApCmdMifareDesfireCredentialFactory extends ApCmdCredentialReader {

    public ApCmdMifareDesfireCredentialFactory() {
        super(CredentialType.MIFARE_DESFIRE);
    }

    /**
     * Typed variant of createCredential, so callers that need the concrete DESFire class get it
     * without a cast.
     */
    public ApCmdMifareDesfireCredential createDesfireCredential(final ReadAperioCommand payload) {
        return new ApCmdMifareDesfireCredential(payload);
    }

    /**
     * Delegates to the typed method, so a change to how DESFire credentials are built only needs
     * to be made in createDesfireCredential.
     */
    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand payload) {
        return createDesfireCredential(payload);
    }

}
