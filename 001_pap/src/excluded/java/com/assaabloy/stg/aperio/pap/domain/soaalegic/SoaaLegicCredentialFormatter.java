/*
 * Renders a SoaaLegic credential as the hex text of its card identifier, using appendHex from
 * ValueFormatter; the getter hands over a clone, so formatting cannot alter the credential.
 */
package com.assaabloy.stg.aperio.pap.domain.soaalegic;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public class SoaaLegicCredentialFormatter extends ValueFormatter<SoaaLegicCredential> {

    private static final long serialVersionUID = 1L;

    public SoaaLegicCredentialFormatter() {
    }


    @Override
    protected String format(SoaaLegicCredential credential) {
        PapStringBuilder sb = new PapStringBuilder();
        appendHex(sb, credential.getCardId());
        return sb.toString();
    }
}
