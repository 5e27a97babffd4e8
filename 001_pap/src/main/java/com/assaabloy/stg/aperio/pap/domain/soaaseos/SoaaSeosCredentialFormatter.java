/*
 * Supplies the credential-data part of a Seos credential's text: the hex form of its card
 * identifier from ApCmdHelper.toHex, with nothing else appended.
 */
package com.assaabloy.stg.aperio.pap.domain.soaaseos;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public final class SoaaSeosCredentialFormatter extends CredentialStringFormatter<SoaaSeosCredential> {

    private static final long serialVersionUID = 4994748190080210079L;

    public SoaaSeosCredentialFormatter() { }


    @Override
    protected String formatCredentialData(SoaaSeosCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();
        // getCardId returns a clone, so this read leaves the credential unchanged.
        sb.append(ApCmdHelper.toHex(credential.getCardId()));
        return sb.toString();
    }
}
