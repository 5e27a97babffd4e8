/*
 * Produces the display text for an ISO 14443B credential. When hasUid is true, it writes a
 * translated UID label and the UID in hex; when hasData is true, it then writes a translated data
 * label and the data in hex. A separator is added only between two parts that are both present.
 * ApCmdHelper.toHex does the hex conversion, and formatCredentialData is the
 * CredentialStringFormatter hook that returns the finished string.
 */
package com.assaabloy.stg.aperio.pap.domain.a.iso14443b;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public final class Iso14443bCredentialFormatter extends CredentialStringFormatter<Iso14443bCredential> {

    private static final long serialVersionUID = 8264815075946506251L;

    @Override
    protected String formatCredentialData(Iso14443bCredential credential) {
        PapStringBuilder builder = new PapStringBuilder();
        // The UID is appended first, because appendData checks hasUid to decide whether a
        // separator must precede the data part.
        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendUid(Iso14443bCredential credential, PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).addColonAndSpace();
            builder.append(ApCmdHelper.toHex(credential.getUid()));
        }
    }

    private static void appendData(Iso14443bCredential credential, PapStringBuilder builder) {
        if (credential.hasData()) {
            // The separator is written only when a UID part is already in the builder, so a
            // data-only credential has no leading separator.
            if (credential.hasUid()) {
                builder.addSeparator();
            }
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).addColonAndSpace();
            builder.append(ApCmdHelper.toHex(credential.getData()));
        }
    }
}
