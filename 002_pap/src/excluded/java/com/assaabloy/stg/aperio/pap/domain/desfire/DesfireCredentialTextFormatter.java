package com.assaabloy.stg.aperio.pap.domain.desfire;

import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.common.Messages;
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
        final TranslatedStringBuilder builder = new TranslatedStringBuilder();

        appendUid(credential, builder);
        appendData(credential, builder);

        return builder.toString();
    }

    /**
     * The data label is written only when data is present, so a credential with no data shows only
     * its UID.
     */
    private static void appendData(AbstractDesfireCredential<?> credential, TranslatedStringBuilder builder) {
        final ApCmdU8[] data = credential.getData();
        if (ApCmdHelper.hasElements(data)) {

            // The separator goes only between two sections and never before the first one.
            if (credential.hasUid()) {
                // if uid appended, add separator first
                builder.appendSeparator();
            }

            builder.appendText(Messages.INSTANCE.getMessage("credential.desfire.data", new Object[0])).endLine();
            appendBytes(builder, data);
        }
    }

    private static void appendUid(AbstractDesfireCredential<?> credential, TranslatedStringBuilder builder) {
        // For the fixed-length type, an all-zero UID counts as absent and is never printed.
        if (credential.hasUid()) {
            builder.appendText(Messages.INSTANCE.getMessage("credential.uid", new Object[0])).endLine();
            appendBytes(builder, credential.getUid());
        }
    }

}
