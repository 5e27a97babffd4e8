/*
 * Override panel for one credential type whose credential is built from the text of an inherited
 * data field and an inherited length field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.iclass.DomainIClassCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

public class IClassOverridePanel extends CredentialInputPanel.BitsLengthEditorBase<ApCmdBitsLengthCred.DataLengthU8> {
    public IClassOverridePanel() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_ICLASS);
    }

    /**
     * Passes the raw text of both fields to the credential constructor; this panel does no
     * checking of its own.
     */
    protected DomainIClassCredential buildIClassCredential() {
        return new DomainIClassCredential(getDataField().getText(), getLengthField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iclass");
    }

    /**
     * Delegates to buildIClassCredential, so a subclass can override that method to change what
     * gets created.
     */
    @Override
    protected DomainCredential createCredential() {
        return buildIClassCredential();
    }
}
