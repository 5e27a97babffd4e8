package com.assaabloy.stg.aperio.pap.domain.iso14443b;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public final class Iso14443BUidCredentialFormatter extends ValueFormatter<Iso14443BUidCredential> {
	private static final long serialVersionUID = 1L;

	@Override
	protected String format(Iso14443BUidCredential credential) {
		TranslatedStringBuilder sb = new TranslatedStringBuilder();
		// The output is a translated "uid" label, a colon and a space, then the uids as hex.
		sb.append(Messages.INSTANCE.getMessage("credential.uid")).appendColonAndSpace();
		appendHex(sb, credential.getUids());
		return sb.toString();
	}
}
