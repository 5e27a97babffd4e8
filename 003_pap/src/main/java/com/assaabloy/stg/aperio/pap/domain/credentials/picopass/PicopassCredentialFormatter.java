/*
 * Builds the display text for a Picopass credential. It writes a translated serial-number label
 * followed by the serial in hex. Only when the credential reports data set does it add a
 * separator, a translated data label and the data in hex.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.picopass;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class PicopassCredentialFormatter extends CredentialStringFormatter<PicopassCredential> {

    @Override
    protected String formatCredentialData(PicopassCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();
        sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.serial-number")).addColonAndSpace();
        sb.append(ApCmdHelper.toHex(credential.getSerialNumber()));

        // When isDataSet is false, the text ends after the serial number.
        if (credential.isDataSet()) {
            sb.addSeparator();
            sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).addColonAndSpace();
            sb.append(ApCmdHelper.toHex(credential.getData()));
        }
        return sb.toString();
    }
}
