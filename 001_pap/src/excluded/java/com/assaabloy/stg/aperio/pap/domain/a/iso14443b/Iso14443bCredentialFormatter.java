package com.assaabloy.stg.aperio.pap.domain.a.iso14443b;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

/**
 * Output is the UID and/or the data in hex, joined by a separator only when both exist; an empty
 * credential yields an empty string.
 */
public final class Iso14443bCredentialFormatter extends ValueFormatter<Iso14443bCredential> {

    private static final long serialVersionUID = 8264815075946506251L;

    @Override
    protected String describe(Iso14443bCredential credential) {
        PapStringBuilder builder = new PapStringBuilder();
        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendUid(Iso14443bCredential credential, PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).appendColonAndSpace();
            appendHex(builder, credential.getUid());
        }
    }

    /**
     * A separator comes first only when a UID was already written, to avoid a leading separator.
     */
    private static void appendData(Iso14443bCredential credential, PapStringBuilder builder) {
        if (credential.hasData()) {
            if (credential.hasUid()) {
                builder.appendSeparator();
            }
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).appendColonAndSpace();
            appendHex(builder, credential.getData());
        }
    }
}
