package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * Reader registered for SOAA_MIFARE_CLASSIC; it produces the typed credential from a command
 * positioned at the credential body.
 */
public class MifareClassicCredentialFactory extends ApCmdCredentialFactory {
    public MifareClassicCredentialFactory() {
        super(CredentialType.SOAA_MIFARE_CLASSIC);
    }

    /**
     * Typed variant for callers that need the concrete class rather than ApCmdCredential.
     */
    public ApCmdSoaaMifareClassicCredential createMifareCredential(ReadAperioCommand command) {
        return new ApCmdSoaaMifareClassicCredential(command);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand command) {
        return createMifareCredential(command);
    }

}
