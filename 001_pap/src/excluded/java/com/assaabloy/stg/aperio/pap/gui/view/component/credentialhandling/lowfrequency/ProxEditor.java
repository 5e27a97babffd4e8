/*
 * Editor for prox credentials that passes the raw text of the inherited data and length fields, as
 * two strings, to ProxCredential without converting them here. Its label is the shared
 * "lowFrequency" translation, the same one used by LowFrequencyEditor and LowFrequencyPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.ProxCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

public class ProxEditor extends CredentialInputPanel.BitsLengthEditorBase<ApCmdBitsLengthCred.DataLengthU8> {

    public ProxEditor() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_PROX);
    }

    protected ProxCredential createProxCredential() {
        return new ProxCredential(getDataField().getText(), getLengthField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("lowFrequency", new Object[0]);
    }

    @Override
    protected DomainCredential createCredential() {
        // The base hook delegates here, reading both fields at call time.
        return createProxCredential();
    }

}
