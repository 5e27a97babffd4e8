/*
 * Builds the display text for a DESFire credential. When hasUid is true, it writes a translated
 * UID label followed by the UID in hex. When the data is non-empty, it then writes a translated
 * data label followed by the data in hex. A separator is written only when both parts appear, so a
 * data-only credential begins directly with the data label.
 */
package com.assaabloy.stg.aperio.pap.domain.a.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils.isNonEmpty;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public final class DesfireCredentialFormatter extends ValueFormatter<AbstractDesfireCredential<?>> {

    private static final long serialVersionUID = 1L;

    @Override
    protected String describe(AbstractDesfireCredential<?> credential) {
        PapStringBuilder builder = new PapStringBuilder();
        // The UID must be appended first, because appendData checks hasUid to decide whether a
        // separator goes before the data part.
        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendData(AbstractDesfireCredential<?> credential, PapStringBuilder builder) {
        ApCmdU8[] data = credential.getData();
        if (isNonEmpty(data)) {
            // The separator is written only when appendUid has already output the UID part, which
            // prevents a leading separator.
            if (credential.hasUid()) {
                builder.appendSeparator();
            }
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.desfire.data")).appendColonAndSpace();
            appendHex(builder, data);
        }
    }

    private static void appendUid(AbstractDesfireCredential<?> credential, PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).appendColonAndSpace();
            appendHex(builder, credential.getUid());
        }
    }
}
