/*
 * Provides the iClass credential entry form by reusing the DataLengthU8 panel, which caps data at
 * 144 bits and validates both fields; this class supplies only the help page, how the credential
 * is built and its display name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * JPanel for input of an iClass credential.
 * <p/>
 */
public class IClassCredentialInputPanel extends BitsLengthCredentialInputPanel.DataLengthU8<ApCmdBitsLengthCred.DataLengthU8> {
    public IClassCredentialInputPanel() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_ICLASS);
    }

    @Override
    protected IClassCredential createCredential() {
        // Called by the ok button listener, which then sets the description.
        return new IClassCredential(getCredentialInputField().getText(), getCredentialLengthInBitsField().getText());
    }

    @Override
    public String toString() {
        // CredentialInputPanel's compareTo, equals and hashCode all use this text, so the
        // translated name decides sorting and equality.
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iclass");
    }
}
