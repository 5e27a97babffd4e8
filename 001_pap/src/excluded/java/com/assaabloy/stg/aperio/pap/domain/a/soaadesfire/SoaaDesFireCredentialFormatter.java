/*
 * Turns a SoaaDesFireCredential into display text made only of its card identifier in hex, with no
 * label, appended through appendHex.
 */
package com.assaabloy.stg.aperio.pap.domain.a.soaadesfire;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public final class SoaaDesFireCredentialFormatter extends ValueFormatter<SoaaDesFireCredential> {
    private static final long SERIAL_VERSION = 1L;

    @Override
    protected String describe(final SoaaDesFireCredential credential) {
        PapStringBuilder builder = new PapStringBuilder();
        appendHex(builder, credential.getCardId());

        return builder.toString();
    }
}
