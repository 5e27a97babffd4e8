/*
 * Uses the DataLengthU8 variant of BitsLengthCredentialInputPanel and turns its two text fields
 * into a LowFrequencyCredential. The label comes from the lowFrequency translation key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.BitsLengthCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * CredentialInputPanel implementation for low frequency data tracks.
 */
public class LowFrequencyCredentialInputPanel extends BitsLengthCredentialInputPanel.DataLengthU8<ApCmdBitsLengthCred.DataLengthU8> {

    public LowFrequencyCredentialInputPanel() {
        super(HelpIDKey.OVERRIDE_CREDENTIAL_PROX);
    }

    @Override
    protected LowFrequencyCredential createCredential() {
        // Both texts are passed unparsed, the data first and the bit length second, so no format
        // check happens here.
        return new LowFrequencyCredential(getCredentialInputField().getText(), getCredentialLengthInBitsField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("lowFrequency");
    }
    
}
