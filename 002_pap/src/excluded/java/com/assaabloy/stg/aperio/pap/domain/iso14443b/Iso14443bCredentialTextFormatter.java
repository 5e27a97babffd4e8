/*
 * Renders an ISO14443B credential as text: a translated UID heading with its bytes when a UID is
 * present, then a translated data heading with its bytes when data is present. A separator is
 * inserted only when both sections appear.
 */
package com.assaabloy.stg.aperio.pap.domain.iso14443b;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Text formatter for {@link Iso14443bCredential}.
 *
 */
public final class Iso14443bCredentialTextFormatter extends AbstractCredentialFormatter<Iso14443bCredential> {

    private static final long serialVersionUID = 8264815075946506251L;

    @Override
    protected String format(final Iso14443bCredential credential) {
        final PapStringBuilder builder = new PapStringBuilder();

        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendUid(final Iso14443bCredential credential, final PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid", new Object[0])).endLine();
            appendBytes(builder, credential.getUid());
        }
    }

    private static void appendData(final Iso14443bCredential credential, final PapStringBuilder builder) {
        if (credential.hasData()) {
            // Example: a UID with empty data gives only the UID section and no separator; data
            // without a UID starts directly with the data heading.
            if (credential.hasUid()) {
                // if uid appended, add separator first
                builder.addSeparator();
            }

            // Uses the generic data key, unlike the DESFire formatter.
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data", new Object[0])).endLine();
            appendBytes(builder, credential.getData());
        }
    }
}
