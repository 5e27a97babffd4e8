/*
 * Input panel for overriding a MIFARE SE credential. The user picks a card type and enters data
 * and a length, and createCredential builds a MifareSeCredential from them. The card type selector
 * is created lazily and shared between the layout and credential building.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.se.MifareSeCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

import javax.swing.JPanel;

public class MifareSeOverridePanel extends CredentialInputPanel.InputPanel<ApCmdBitsLengthCred.DataLengthU16> {
    private MifareSeCardTypePanel cardTypePanel;

    public MifareSeOverridePanel() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_SE);
    }

    /**
     * Passes the raw field texts unparsed; converting and checking them is left to
     * MifareSeCredential.
     */
    protected MifareSeCredential buildCredential() {
        return new MifareSeCredential(
                getDataField().getText(),
                getLengthField().getText(),
                this.getCardTypePanel().getSelectedCardType());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.se");
    }

    @Override
    protected JPanel createInputPanel() {
        final JPanel inputPanel = new JPanel();
        final FormBuilder builder = new FormBuilder(inputPanel);
        builder.addTitledField("credential.type", getCardTypePanel());

        final JPanel credentialPanel = new JPanel();
        addInputFields(credentialPanel);
        builder.addTitledField("credential", credentialPanel);

        builder.finish();
        // Refreshes the OK state once the form exists, so it reflects the initial empty inputs.
        updateOkState();
        return inputPanel;
    }

    /**
     * Lazy creation guarantees that the panel laid out in createInputPanel is the same one read by
     * buildCredential.
     */
    private MifareSeCardTypePanel getCardTypePanel() {
        if (this.cardTypePanel == null) {
            this.cardTypePanel = new MifareSeCardTypePanel();
        }

        return this.cardTypePanel;
    }

    @Override
    protected DomainCredential createCredential() {
        return buildCredential();
    }
}
