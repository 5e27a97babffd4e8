/*
 * Override input panel for a MIFARE credential defined by sector data alone. It shows a card type
 * selector above the inherited hex sector field. It refreshes the OK state when the card type
 * changes. It builds a MifareCredential with an empty UID.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;

public class MifareSectorPanel extends CredentialHexPanel<ApCmdMifareCred> {

    private final CardTypeInputPanel cardTypeInput;

    public MifareSectorPanel(final CardTypeInputPanel cardTypeInput) {
        super("new-override.info.mifare.sector", 48, HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_SECTOR);

        Validate.notNull(cardTypeInput, "Card type input panel not set");

        this.cardTypeInput = cardTypeInput;
        // Registering the listener keeps the OK state in step with card type changes made in the
        // shared input.
        cardTypeInput.addUpdateListener(this::updateOkState);

        buildLayout();
    }

    @Override
    public void reset() {
        super.reset();
        getCardTypeInput().resetCardType();
    }

    @Override
    protected void layoutFields(FormBuilder builder) {
        builder.addTitledField("credential.type", getCardTypeInput());
    }

    @Override
    protected String getDescriptionField() {
        return "credential.sectordata";
    }

    /**
     * The UID slot is filled with ApCmdHelper.emptyU8Array(), so the resulting credential has
     * sector data but no UID.
     */
    protected MifareCredential buildCredential() {
        return new MifareCredential(ApCmdHelper.emptyU8Array(), getSectorData(), getCardTypeInput().getCardType());
    }

    @Override
    protected boolean isInputValid() {
        // Only the sector data decides validity; the card type is not checked here.
        return isSectorValid();
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.sector");
    }

    /**
     * Returns false instead of throwing when MifareCredential.isValid rejects the data with an
     * IllegalArgumentException.
     */
    private boolean isSectorValid() {
        try {
            return MifareCredential.isValid(getSectorData());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private CardTypeInputPanel getCardTypeInput() {
        return this.cardTypeInput;
    }

    @Override
    protected DomainCredential createCredential() {
        return buildCredential();
    }
}
