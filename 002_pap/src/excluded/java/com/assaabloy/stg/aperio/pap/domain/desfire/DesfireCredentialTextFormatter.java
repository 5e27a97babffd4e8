/*
 * Renders a DESFire credential as text: an optional UID section followed by an optional data
 * section, each made of a translated heading on its own line and then the bytes. The separator
 * between them is written only when both sections appear.
 */
package com.assaabloy.stg.aperio.pap.domain.desfire;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Formatter for the {@link AbstractDesfireCredential}. This formatter formats
 * the credential into a text format.
 *
 */
public final class DesfireCredentialTextFormatter extends AbstractCredentialFormatter<AbstractDesfireCredential<?>> {

    private static final long serialVersionUID = 1L;

    @Override
    protected String format(AbstractDesfireCredential<?> credential) {
        final PapStringBuilder builder = new PapStringBuilder();

        // The UID goes first, and appendData relies on hasUid to know whether anything precedes
        // it.
        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    private static void appendData(AbstractDesfireCredential<?> credential, PapStringBuilder builder) {
        final ApCmdU8[] data = credential.getData();
        if (ApCmdHelper.hasElements(data)) {

            // Example: with a UID and three data elements the output is the UID heading, its
            // bytes, a separator, the data heading and its bytes; with no UID the data heading
            // starts the text.
            if (credential.hasUid()) {
                // if uid appended, add separator first
                builder.addSeparator();
            }

            // Uses the DESFire-specific data key rather than the generic one used for ISO14443B.
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.desfire.data", new Object[0])).endLine();
            appendBytes(builder, data);
        }
    }

    private static void appendUid(AbstractDesfireCredential<?> credential, PapStringBuilder builder) {
        if (credential.hasUid()) {
            builder.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid", new Object[0])).endLine();
            appendBytes(builder, credential.getUid());
        }
    }

}
