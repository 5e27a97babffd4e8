/*
 * Editor panel that builds a LegicCredential from a hex UID, the counterpart of the data editor.
 * The UID comes from the inherited uidInput, the sector data is left as an empty array and the
 * chip type is LEGIC_UNKNOWN. Its UidFormatHolder wraps a LegicUidFormat, which caps the input
 * document and parses the typed text into the UID.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.UidOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ChipType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;

public class LegicUidEditor extends UidOverridePanel<ApCmdLegicCred> {

    public LegicUidEditor() {
        super("new-override.info.data", HelpIDKey.OVERRIDE_CREDENTIAL_LEGIC_UID, new UidFormatHolder(new LegicUidFormat()));
    }

    protected LegicCredential createLegicCredential() {
        // getUid is read when this method is called, so the credential carries the UID present in
        // the field at that moment.
        return new LegicCredential(uidInput.getUid(), ApCmdHelper.emptyU8Array(), ChipType.LEGIC_UNKNOWN);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.legic.uid", new Object[0]);
    }

    @Override
    protected String getDescriptionField() {
        return "credential.uid";
    }

    @Override
    protected DomainCredential createCredential() {
        return createLegicCredential();
    }
}
