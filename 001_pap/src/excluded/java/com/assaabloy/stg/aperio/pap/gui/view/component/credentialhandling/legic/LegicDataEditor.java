/*
 * Editor panel that turns hex sector data typed by the user into a LegicCredential whose UID is an
 * empty array and whose chip type is LEGIC_UNKNOWN. The base panel is set up with the value 45.
 * isInputValid accepts only sector data that is non-empty, at most 45 elements long and passes
 * LegicCredential.isValidUid. An IllegalArgumentException raised while checking makes the input
 * count as invalid rather than reaching the caller.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialHexPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ChipType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;

public class LegicDataEditor extends CredentialHexPanel<ApCmdLegicCred> {

    public LegicDataEditor() {
        super("new-override.info.data", 45, HelpIDKey.OVERRIDE_CREDENTIAL_LEGIC_DATA);
        // The layout is built only after the superclass constructor returns. layoutFields adds
        // nothing, so the form holds only what the base class lays out.
        buildLayout();
    }

    @Override
    protected void layoutFields(FormBuilder formBuilder) {
        // No additional fields
    }

    @Override
    protected String getDescriptionField() {
        return "credential.data";
    }

    protected LegicCredential createLegicCredential() {
        // The sector data is read from the field at call time, so the credential reflects whatever
        // the field holds when createCredential runs.
        return new LegicCredential(ApCmdHelper.emptyU8Array(), getSectorData(), ChipType.LEGIC_UNKNOWN);
    }

    @Override
    protected boolean isInputValid() {
        try {
            ApCmdU8[] sector = getSectorData();
            // For example, sector data of 0 or 46 elements is refused. Any
            // IllegalArgumentException in this block, including one from getSectorData, becomes
            // false in the catch below.
            Preconditions.requireNonEmptyArray(sector, () -> "sectorDataInput is null or empty");
            Preconditions.requireTrue(sector.length <= 45);
            return LegicCredential.isValidUid(sector);
        } catch (IllegalArgumentException x) {
            return false;
        }
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.legic.data", new Object[0]);
    }

    @Override
    protected DomainCredential createCredential() {
        // The base hook delegates here, so createLegicCredential is the one place that builds the
        // credential.
        return createLegicCredential();
    }
}
