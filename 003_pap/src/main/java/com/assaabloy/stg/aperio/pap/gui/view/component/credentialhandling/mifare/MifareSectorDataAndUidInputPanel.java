/*
 * Collects a MIFARE credential that combines sector data with a card UID and card type. The UID
 * and card-type panels are supplied from outside and must not be null. The sector-data fields and
 * the layout come from SectorDataInputPanel, with addExtraPanels adding the card-type and UID
 * sections. Edits in either child panel trigger updateFieldDecoration. Validity requires a valid
 * UID and sector data that MifareCredential accepts, and createCredential then combines all three
 * inputs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.Validate;

/**
 * Mifare - Sector Data And UID credential input panel
 *
 */
public class MifareSectorDataAndUidInputPanel extends SectorDataInputPanel<ApCmdMifareCred> {

    private final MifareCardTypeSelectionPanel cardTypeInputPanel;
    private final UidInputPanel uidInputPanel;

    /**
     * Constructor
     *
     * @param uidInputPanel
     *            - to get UID input data from
     * @param cardTypeInputPanel
     *            - to get Mifare card type from
     * @throws IllegalArgumentException
     *             if any of the parameters is <code>null</code>
     */
    public MifareSectorDataAndUidInputPanel(UidInputPanel uidInputPanel,
            MifareCardTypeSelectionPanel cardTypeInputPanel) {

        // Passes the info translation key, the numeric argument 48 and the help id to the
        // sector-data base class.
        super("new-override.info.mifare.sectorAndUid", 48, HelpIDKey.OVERRIDE_CREDENTIAL_MIFARE_SECTOR_UID);

        // Commons-lang Validate throws IllegalArgumentException here, which the constructor's
        // documentation promises for null arguments.
        Validate.notNull(uidInputPanel, "UID input panel not set");
        Validate.notNull(cardTypeInputPanel, "Card type input panel not set");

        this.uidInputPanel = uidInputPanel;
        this.cardTypeInputPanel = cardTypeInputPanel;

        // Method references register this panel's decoration refresh, so changing the UID or card
        // type updates the field state without further wiring.
        uidInputPanel.addInputListener(this::updateFieldDecoration);
        cardTypeInputPanel.addInputListener(this::updateFieldDecoration);

        // Runs after both child panels are stored and listened to, since addExtraPanels and the
        // validity checks read those fields.
        init();
    }

    /**
     * Card type is added before UID, so the builder places the sections in that order.
     */
    @Override
    protected void addExtraPanels(PapPanelBuilder builder) {
        builder.addTitledBorderPanel("credential.type", cardTypeInputPanel);
        builder.addTitledBorderPanel("credential.uid", uidInputPanel);
    }

    @Override
    protected String getSectorDataPanelTitleTranslationKey() {
        return "credential.sectordata";
    }

    /**
     * Resets the inherited sector fields first, then both child panels, so every input of this
     * credential returns to its initial state.
     */
    @Override
    public void clear() {
        super.clear();
        uidInputPanel.clearFields();
        cardTypeInputPanel.clear();
    }

    @Override
    protected MifareCredential createCredential() {
        return new MifareCredential(uidInputPanel.getUid(), getSectorDataInput(), cardTypeInputPanel.getSelectedCardType());
    }

    @Override
    protected boolean isCredentialValid() {
        // The card type is not checked, so only the UID and sector data decide validity; when the
        // UID is invalid, && skips the sector-data check.
        return uidInputPanel.hasValidUid() && isSectorDataInputValid();
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.mifare.sectorAndUid");
    }

    /**
     * Turns an IllegalArgumentException from isValidSectorData into false, so bad sector input
     * counts as invalid instead of escaping to the caller.
     */
    private boolean isSectorDataInputValid() {
        try {
            return MifareCredential.isValidSectorData(getSectorDataInput());
        }
        catch (IllegalArgumentException e) {
            return false;
        }
    }
}
