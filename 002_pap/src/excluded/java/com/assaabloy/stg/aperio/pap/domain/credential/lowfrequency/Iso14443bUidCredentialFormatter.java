/*
 * Renders an Iso14443bUidCredential as a translated UID heading on its own line, followed by the
 * UID bytes. There is no presence check, so the heading is written for every credential.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.lowfrequency;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.domain.credential.AbstractCredentialFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public final class Iso14443bUidCredentialFormatter extends AbstractCredentialFormatter<Iso14443bUidCredential> {
	private static final long VERSION = 1L;

	@Override
	protected String describe(final Iso14443bUidCredential credential) {
		PapStringBuilder tb = new PapStringBuilder();
		tb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).newLine();
		appendBytes(tb, credential.getUid());
		return tb.toString();
	}
}
