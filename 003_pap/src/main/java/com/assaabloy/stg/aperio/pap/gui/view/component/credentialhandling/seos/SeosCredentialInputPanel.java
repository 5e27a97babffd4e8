/*
 * Input panel for Seos credentials. It builds on the bit-length credential panel with a 16-bit
 * data length. It creates a SeosCredential from the credential text, the bit-length text and the
 * default Seos type, and uses a translated type name as its string form.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.seos;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.BitsLengthCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class SeosCredentialInputPanel extends BitsLengthCredentialInputPanel.DataLengthU16<ApCmdBitsLengthCred.DataLengthU16> {

    public SeosCredentialInputPanel() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_SEOS);
    }

    @Override
    protected SeosCredential createCredential() {
        // Both values are passed as raw field text. The SeosCredential constructor receives them
        // unparsed.
        return new SeosCredential(getCredentialInputField().getText(), getCredentialLengthInBitsField().getText(), SeosCredential.DEFAULT_SEOS_CRED_TYPE);
    }

    @Override
    public String toString() {
        // Swing's default list and combo box renderers display toString, so this translated name
        // is what a user sees if the panel is offered there.
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.seos");
    }
}
