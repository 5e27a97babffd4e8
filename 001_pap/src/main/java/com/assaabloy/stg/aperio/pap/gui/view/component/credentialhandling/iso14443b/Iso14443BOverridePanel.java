/*
 * Input panel for an ISO 14443B override credential made of a UID plus data. The UID comes from a
 * UidInputPanel with an ISO14443BUidValidator, and the data comes from the sector data input of
 * SectorDataInputPanel, limited to 45. The credential counts as valid only when both the UID and
 * the data pass their checks. It is then built as an Iso14443bCredential with the ISO14443B_DATA
 * type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.ISO14443BUidValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCred;

public class Iso14443BOverridePanel extends SectorDataInputPanel<ApCmdISO14443BUidAndDataCred> {
    /**
     * Assigned by its initializer before the constructor body runs, so it already exists when the
     * listener is added and init is called.
     */
    private final UidInputPanel uidField = new UidInputPanel(new ISO14443BUidValidator());
    
    private static final int MAX_DATA_LENGTH = 45;

    public Iso14443BOverridePanel() {
        super("new-override.info.iso14443b", MAX_DATA_LENGTH, HelpIDKey.OVERRIDE_CREDENTIAL_ISO14443B_UID_DATA);
        // Any UID input change calls updateFieldDecoration.
        uidField.addInputListener(this::updateFieldDecoration);
        init();
    }

    @Override
    protected void addExtraPanels(PapPanelBuilder builder) {
        builder.addTitledBorderPanel("credential.uid", uidField);

    }

    @Override
    protected String getSectorDataPanelTitleTranslationKey() {
        return "credential.data";
    }

    @Override
    public void clear() {
        super.clear();
        uidField.clearFields();
    }


    protected Iso14443bCredential createIso14443bCredential() {
        // Combines the UID panel's value with the sector data input.
        return new Iso14443bCredential(uidField.getUid(), getSectorDataInput(), ApCmdCredType.ISO14443B_DATA);
    }

    @Override
    protected boolean isCredentialValid() {
        return uidField.hasValidUid() && isDataValid();
    }

    @Override
    protected Iso14443bCredential createCredential() {
        return createIso14443bCredential();
    }

    private boolean isDataValid() {
        // An IllegalArgumentException from isValidData is treated as invalid data. Validation
        // therefore returns false instead of throwing to the caller.
        try {
            return ApCmdISO14443BUidAndDataCred.isValidData(getSectorDataInput());
        } catch (IllegalArgumentException iae) {
            return false;
        }
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iso14443B.data");
    }
}
