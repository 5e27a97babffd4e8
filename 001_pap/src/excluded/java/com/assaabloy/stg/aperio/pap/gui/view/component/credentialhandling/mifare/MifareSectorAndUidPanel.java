/*
 * Override input panel for a MIFARE credential that carries both a UID and sector data. It lays
 * out the shared card type and UID inputs above the hex sector field from CredentialHexPanel. It
 * re-checks the OK state whenever either input reports a change. It builds a MifareCredential from
 * all three values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;

public class MifareSectorAndUidPanel extends CredentialHexPanel<ApCmdMifareCred> {

    private final CardTypeInputPanel cardTypeInput;
    private final UidFormatHolder uidInput;

    public MifareSectorAndUidPanel(final UidFormatHolder uidInput, final CardTypeInputPanel cardTypeInput) {
        super("new-override.info.mifare.sectorAndUid", 48, HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_SECTOR_UID);

        // Validate.notNull throws IllegalArgumentException with the given message, so a missing
        // input panel stops construction.
        Validate.notNull(uidInput, "UID input panel not set");
        Validate.notNull(cardTypeInput, "Card type input panel not set");

        this.uidInput = uidInput;
        this.cardTypeInput = cardTypeInput;

        uidInput.addUpdateListener(this::updateOkState);
        cardTypeInput.addUpdateListener(this::updateOkState);

        // Both inputs are assigned before buildLayout because layoutFields reads them.
        buildLayout();
    }

    @Override
    protected void layoutFields(FormBuilder builder) {
        builder.addTitledField("credential.type", this.cardTypeInput);
        builder.addTitledField("credential.uid", this.uidInput);
    }

    @Override
    protected String getDescriptionField() {
        return "credential.sectordata";
    }

    @Override
    public void reset() {
        super.reset();
        this.uidInput.clearUid();
        this.cardTypeInput.resetCardType();
    }

    protected MifareCredential buildCredential() {
        return new MifareCredential(this.uidInput.getUid(), getSectorData(), this.cardTypeInput.getCardType());
    }

    @Override
    protected boolean isInputValid() {
        // The check short-circuits, so sector data is only examined when the UID is valid.
        return this.uidInput.isUidValid() && isSectorValid();
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.sectorAndUid");
    }

    /**
     * An IllegalArgumentException raised while checking the sector data counts as invalid input
     * instead of escaping to the caller of isInputValid.
     */
    private boolean isSectorValid() {
        try {
            return MifareCredential.isValid(getSectorData());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    protected DomainCredential createCredential() {
        return buildCredential();
    }
}
