/*
 * Editor panel that wraps the UID typed into the inherited uidInput in an Iso14443BUidCredential.
 * The caller supplies the UidFormatHolder, so input length and parsing depend on the format it
 * holds, such as Iso14443BUidFormat.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.Iso14443BUidCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.UidOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;

public class Iso14443BUidEditor extends UidOverridePanel<ApCmdISO14443BUidCred> {

    public Iso14443BUidEditor(UidFormatHolder holder) {
        super("new-override.info.uid", HelpIDKey.OVERRIDE_CREDENTIAL_ISO14443B, holder);
    }

    protected Iso14443BUidCredential createIso14443BCredential() {
        return new Iso14443BUidCredential(uidInput.getUid());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iso14443B.uid", new Object[0]);
    }

    @Override
    protected String getDescriptionField() {
        return "credential.uid";
    }

    @Override
    protected DomainCredential createCredential() {
        // The base hook delegates to createIso14443BCredential, which reads the UID from the field
        // at call time.
        return createIso14443BCredential();
    }
}
