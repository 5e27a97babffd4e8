/*
 * Panel for 144-bit credentials: its OK action builds an IClassCredential from the hex data area
 * and the bit-length field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class IClassCredentialPanel extends TextCredentialPanel.Bits144Panel<ApCmdBitsLengthCred.DataLengthU8> {

    public IClassCredentialPanel() {
        super(AppContext.OVERRIDE_CREDENTIAL_ICLASS);

    }

    /**
     * Passes the raw text of both fields; the Bits144Panel rule must already have accepted them,
     * or OK could not have been enabled.
     */
    protected IClassCredential buildCredential() {
        return new IClassCredential(getCredentialArea().getText(), getLengthField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.iclass");
    }

    @Override
    protected TypedCredential createCredential() {
        return buildCredential();
    }
}
