package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency.Iso14443BUidFormat;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCred;

public class Iso14443BOverridePanel extends CredentialHexPanel<ApCmdISO14443BUidAndDataCred> {
    /**
     * The UID input uses the ISO 14443B UID format from the low-frequency package.
     */
    private final UidFormatHolder uidField = new UidFormatHolder(new Iso14443BUidFormat());
    
    private static final int MAX_DATA_LENGTH = 45;

    public Iso14443BOverridePanel() {
        // The data limit of 45 matches MAX_DATA_LENGTH in the config panel.
        super("new-override.info.iso14443b", MAX_DATA_LENGTH, HelpIDKey.OVERRIDE_CREDENTIAL_ISO14443B_UID_DATA);
        // Recomputes the OK state whenever the UID changes, in addition to changes in the hex
        // data.
        uidField.addChangeListener(this::updateOkState);
        initialize();
    }

    @Override
    protected void layoutFields(PapPanelBuilder builder) {
        builder.addTitledField("credential.uid", uidField);

    }

    @Override
    protected String getDescriptionField() {
        return "credential.data";
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the UID after the base reset, which handles only the data fields.
        uidField.clear();
    }


    protected Iso14443bCredential createIso14443bCredential() {
        return new Iso14443bCredential(uidField.getUid(), getSectorData(), CredentialDataType.ISO14443B_DATA);
    }

    @Override
    protected boolean isInputValid() {
        // Both the UID and the data must pass before a credential can be created.
        return uidField.hasValidUid() && isDataValid();
    }

    @Override
    protected DomainCredential createCredential() {
        return createIso14443bCredential();
    }

    /**
     * Any IllegalArgumentException thrown while reading or checking the data counts as invalid, so
     * partial input disables OK instead of throwing.
     */
    private boolean isDataValid() {
        try {
            return ApCmdISO14443BUidAndDataCred.isValidData(getSectorData());
        } catch (IllegalArgumentException iae) {
            return false;
        }
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iso14443B.data");
    }
}
