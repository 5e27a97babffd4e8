package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredentialData;

/**
 * Same as the BLE override panel, but the credential is created as ApCmdCredType.STID_NFC.
 */
public class NfcOverrideCredentialPanel extends StidCredentialDataHandler {

    public NfcOverrideCredentialPanel() {
        super("new-override.info.data", 48, HelpIDKey.STID_OVERRIDE_CREDENTIAL);
        init();
    }

    @Override
    protected Credential<ApCmdStidCredentialData> createCredential() {
        // The length byte is the number of data elements, so 48 entries give new ApCmdU8(48).
        return new StidCredential(
                getSectorDataInput(),
                new ApCmdU8(getSectorDataInput().length),
                ApCmdCredType.STID_NFC);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("stid.nfc.card.type");
    }
}
