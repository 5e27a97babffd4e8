package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * This factory is registered for STD_OFFLINE_MFC. It delegates to a typed, overridable creation
 * method.
 */
public class OfflineMifareClassicCredentialFactory extends CredentialFactory {

    public OfflineMifareClassicCredentialFactory() {
        super(CredentialType.STD_OFFLINE_MFC);
    }

    protected ApCmdOfflineMifareClassicCredential createMifareClassicCredential(final ReadAperioCommand cmd) {
        return new ApCmdOfflineMifareClassicCredential(cmd);
    }

    @Override
    protected ApCmdCredential createCredential(final ReadAperioCommand cmd) {
        return createMifareClassicCredential(cmd);
    }
}
