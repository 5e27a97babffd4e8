package com.assaabloy.stg.aperio.pap.domain.soaaseos;

import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

/**
 * Renders a Seos credential as the hex of its card id only, with no label.
 */
public final class SoaaSeosCredentialFormatter extends ValueFormatter<SoaaSeosCredential> {

    private static final long serialVersionUID = 4994748190080210079L;

    public SoaaSeosCredentialFormatter() { }


    @Override
    protected String format(SoaaSeosCredential credential) {
        TranslatedStringBuilder sb = new TranslatedStringBuilder();
        // getCardId returns a fresh copy, so appendHex cannot alter the credential.
        appendHex(sb, credential.getCardId());
        return sb.toString();
    }
}
