/*
 * Swing input panel for a UID-only ISO 14443B override credential. The inherited UidInputPanel
 * collects the UID, and createCredential wraps it into an ISO14443BUidCredential.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.ISO14443BUidCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlyUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class ISO14443BUidCredentialInputPanel extends OnlyUidCredentialInputPanel<ApCmdISO14443BUidCred> {

    public ISO14443BUidCredentialInputPanel(final UidInputPanel uidInputPanel) {
        super("new-override.info.uid", HelpIDKey.OVERRIDE_CREDENTIAL_ISO14443B, uidInputPanel);
    }

    @Override
    protected ISO14443BUidCredential createCredential() {
        // Reads the UID already entered in the shared uidInputPanel. No parsing happens here, so
        // the value is whatever that panel returns.
        return new ISO14443BUidCredential(uidInputPanel.getUid());
    }

    @Override
    public String toString() {
        // Translated on every call, so the label follows the active resource bundle.
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iso14443B.uid");
    }

    @Override
    protected String getBorderTitleTranslationKey() {
        return "credential.uid";
    }

}
