/*
 * Supplies an override credential panel whose createCredential builds a StidCredential tagged
 * ApCmdCredType.STID_BLE from the sector data input, with a length byte taken from that input's
 * element count. toString gives the translated BLE card-type label, so anything that renders the
 * panel as text shows that label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredentialData;

public class BleOverrideCredentialPanel extends StidCredentialDataHandler {

    public BleOverrideCredentialPanel() {
        // Passes the same message key, 48 and help key as the NFC override panel; only the
        // credential type and the label differ.
        super("new-override.info.data", 48, HelpIDKey.STID_OVERRIDE_CREDENTIAL);
        init();
    }

    @Override
    protected Credential<ApCmdStidCredentialData> createCredential() {
        // The length byte is the number of data elements. For example, 10 entries give
        // new ApCmdU8(10).
        return new StidCredential(
                getSectorDataInput(),
                new ApCmdU8(getSectorDataInput().length),
                ApCmdCredType.STID_BLE);
    }

    @Override
    public String toString() {
        // The NFC panel uses the key stid.nfc.card.type here instead.
        return ResourceBundlePAP.TRANSLATOR.translate("stid.ble.card.type");
    }
}
