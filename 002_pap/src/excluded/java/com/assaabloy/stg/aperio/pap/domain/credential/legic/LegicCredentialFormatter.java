package com.assaabloy.stg.aperio.pap.domain.credential.legic;

import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.common.Messages;

public final class LegicCredentialFormatter extends AbstractCredentialFormatter<LegicCredential>
{
    private static final long VERSION = 1L;

    /**
     * The UID section comes first, then the data section; either one is left out when its array is
     * absent.
     */
    @Override
    protected String describe(final LegicCredential credential)
    {
        final TranslatedStringBuilder tb = new TranslatedStringBuilder();

        appendUid(credential, tb);
        appendData(credential, tb);

        return tb.toString();
    }

    private static void appendUid(final LegicCredential credential, final TranslatedStringBuilder tb)
    {
        if (credential.hasUid())
        {
            tb.append(Messages.INSTANCE.getMessage("credential.uid")).newLine();
            appendBytes(tb, credential.getUid());
        }
    }

    private static void appendData(final LegicCredential credential, final TranslatedStringBuilder tb)
    {
        if (credential.hasData())
        {
            // A separator goes in only when both sections appear, so a data-only credential does
            // not start with one.
            if (credential.hasUid())
            {
                tb.appendSeparator();
            }

            tb.append(Messages.INSTANCE.getMessage("credential.data")).newLine();
            appendBytes(tb, credential.getData());
        }
    }
}
