/*
 * Formats a Legic credential as a translated UID label with the UID in hex, followed by a
 * translated data label with the data in hex. Each part is written only when hasUid or hasData,
 * respectively, returns true. A separator is added only when both parts are printed.
 */
package com.assaabloy.stg.aperio.pap.domain.a.legic;

import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public final class LegicCredentialFormatter extends ValueFormatter<LegicCredential> {

    private static final long serialVersionUID = 1L;

    @Override
    protected String describe(LegicCredential credential) {
        PapStringBuilder builder = new PapStringBuilder();
        // The order matters, because appendData checks hasUid to know whether a UID part has
        // already been written.
        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendUid(LegicCredential credential, PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).appendColonAndSpace();
            appendHex(builder, credential.getUid());
        }
    }

    private static void appendData(LegicCredential credential, PapStringBuilder builder) {
        if (credential.hasData()) {
            if (credential.hasUid()) {
                builder.appendSeparator();
            }
            // Uses the generic credential.data key, whereas the DESFire formatter uses its own
            // credential.desfire.data key.
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).appendColonAndSpace();
            appendHex(builder, credential.getData());
        }
    }
}
