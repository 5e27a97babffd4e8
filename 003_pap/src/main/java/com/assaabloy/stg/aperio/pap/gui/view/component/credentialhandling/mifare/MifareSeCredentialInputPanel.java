/*
 * Collects a MIFARE secure-element credential from three inputs: card type, credential value and
 * length in bits. getCredentialInputPanel builds the layout with a bordered card-type selector
 * above the credential fields. createCredential reads the value and bit-length fields from the
 * base class and the selected card type, and packs them into a SioCredential. The card-type panel
 * is created lazily, so the layout and the credential always read the same instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.BitsLengthCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.JPanel;

/**
 * MIFARE Secure Element credential input panel
 */
public class MifareSeCredentialInputPanel extends BitsLengthCredentialInputPanel.DataLengthU16<ApCmdBitsLengthCred.DataLengthU16> {

    private MifareSeCardTypeSelectionPanel cardTypeInputPanel;

    public MifareSeCredentialInputPanel() {
        // No specific help topic is tied to this panel, so the UNKNOWN help key is passed.
        super(HelpIDKey.UNKNOWN);
    }

    @Override
    protected SioCredential createCredential() {
        return new SioCredential(getCredentialInputField().getText(), getCredentialLengthInBitsField().getText(),
                getCardTypeInputPanel().getSelectedCardType());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.se");
    }

    @Override
    protected JPanel getCredentialInputPanel() {
        // The base class's builder fills credentialPanel with the value and bit-length fields;
        // updateFieldDecoration then runs once the panels exist, so their initial state is
        // decorated.
        JPanel panel = new JPanel();

        // add panels to the panel
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        builder.addTitledBorderPanel("credential.type", getCardTypeInputPanel());
        JPanel credentialPanel = new JPanel();
        buildCredentialInputPanel(credentialPanel);
        builder.addTitledBorderPanel("credential", credentialPanel);
        builder.finish();
        updateFieldDecoration();

        return panel;
    }

    /**
     * Created on first use from either the layout or createCredential; later calls return the same
     * panel and keep the user's selection.
     */
    private MifareSeCardTypeSelectionPanel getCardTypeInputPanel() {
        if (cardTypeInputPanel == null) {
            cardTypeInputPanel = new MifareSeCardTypeSelectionPanel();
        }
        return cardTypeInputPanel;
    }

}
