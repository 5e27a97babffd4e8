package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

/**
 * Reader for CredentialType.MIFARE_DESFIRE_UID_LENGTH payloads, decoded as
 * ApCmdMifareDesfireUidLengthCredential.
 */
public class ApCmdMifareDesfireUidLengthCredentialFactory extends ApCmdCredentialFactory {

    public ApCmdMifareDesfireUidLengthCredentialFactory() {
        super(CredentialType.MIFARE_DESFIRE_UID_LENGTH);
    }

    public ApCmdMifareDesfireUidLengthCredential createUidLengthCredential(final ReadAperioCommand payload) {
        return new ApCmdMifareDesfireUidLengthCredential(payload);
    }

    /**
     * Delegates so that both entry points decode in the same way.
     */
    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand payload) {
        return createUidLengthCredential(payload);
    }

}
