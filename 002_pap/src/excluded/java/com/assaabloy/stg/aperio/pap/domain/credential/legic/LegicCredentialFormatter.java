/*
 * Builds the display text for a LegicCredential: a translated UID heading and its bytes, then a
 * translated data heading and its bytes. Each section is written only when the credential reports
 * that part present.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.legic;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public final class LegicCredentialFormatter extends AbstractCredentialFormatter<LegicCredential>
{
    private static final long VERSION = 1L;

    @Override
    protected String describe(final LegicCredential credential)
    {
        final PapStringBuilder tb = new PapStringBuilder();

        appendUid(credential, tb);
        appendData(credential, tb);

        return tb.toString();
    }

    private static void appendUid(final LegicCredential credential, final PapStringBuilder tb)
    {
        if (credential.hasUid())
        {
            tb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).newLine();
            appendBytes(tb, credential.getUid());
        }
    }

    /**
     * The separator goes in only when both parts are present, giving UID, separator, data. With no
     * UID the data section starts the text, and with neither part the result is empty.
     */
    private static void appendData(final LegicCredential credential, final PapStringBuilder tb)
    {
        if (credential.hasData())
        {
            if (credential.hasUid())
            {
                tb.addSeparator();
            }

            tb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.data")).newLine();
            appendBytes(tb, credential.getData());
        }
    }
}
