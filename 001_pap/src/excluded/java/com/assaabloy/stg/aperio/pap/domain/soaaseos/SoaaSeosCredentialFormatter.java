package com.assaabloy.stg.aperio.pap.domain.soaaseos;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

/**
 * Renders a Seos credential as the hex of its card id only, with no label.
 */
public final class SoaaSeosCredentialFormatter extends ValueFormatter<SoaaSeosCredential> {

    private static final long serialVersionUID = 4994748190080210079L;

    public SoaaSeosCredentialFormatter() { }


    @Override
    protected String format(SoaaSeosCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();
        // getCardId returns a fresh copy, so appendHex cannot alter the credential.
        appendHex(sb, credential.getCardId());
        return sb.toString();
    }
}
