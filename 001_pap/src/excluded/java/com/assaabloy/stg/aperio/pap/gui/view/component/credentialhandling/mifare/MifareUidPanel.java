/*
 * Override input panel for a MIFARE credential identified by UID only. Unlike the sector panels,
 * it builds its own form with a card type row and a UID row. It re-evaluates the OK state whenever
 * either input changes. It creates a MifareCredential whose sector data is empty.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;

import javax.swing.JPanel;

public class MifareUidPanel extends CredentialOverridePanel<ApCmdMifareCred> {

    private final CardTypeInputPanel cardTypeInput;
    private final UidFormatHolder uidInput;

    public MifareUidPanel(final UidFormatHolder uidInput, final CardTypeInputPanel cardTypeInputPanel) {
        super("new-override.info.uid", HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_UID);

        // Both inputs are required; Validate.notNull throws IllegalArgumentException with the
        // message when one is null.
        Validate.notNull(uidInput, "UID input panel not set");
        Validate.notNull(cardTypeInputPanel, "Card type input panel not set");

        this.uidInput = uidInput;
        this.cardTypeInput = cardTypeInputPanel;

        uidInput.addUpdateListener(this::updateOkState);
        cardTypeInputPanel.addUpdateListener(this::updateOkState);

        // Called after the inputs are stored because createInputPanel adds both of them to the
        // form.
        buildLayout();
    }

    @Override
    protected JPanel createInputPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder builder = new FormBuilder(panel);
        builder.addTitledField("credential.type", this.cardTypeInput);
        builder.addTitledField("credential.uid", this.uidInput);
        builder.finish();
        return panel;
    }

    @Override
    public void reset() {
        super.reset();
        this.uidInput.clearUid();
        this.cardTypeInput.resetCardType();
    }

    protected MifareCredential buildCredential() {
        // Sector data is ApCmdHelper.emptyU8Array(), so only the UID and card type carry
        // information.
        return new MifareCredential(this.uidInput.getUid(),
                ApCmdHelper.emptyU8Array(), this.cardTypeInput.getCardType());
    }

    @Override
    protected boolean isInputValid() {
        // Validity rests on the UID alone; the card type input is not consulted.
        return this.uidInput.isUidValid();
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.uid");
    }

    @Override
    protected DomainCredential createCredential() {
        return buildCredential();
    }
}
