package com.assaabloy.stg.aperio.pap.domain.offlinedesfire;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public class OfflineDesFireCredentialFormatter extends ValueFormatter<OfflineDesFireCredential> {
	private static final long serialVersionUID = 6710994987479800350L;

	@Override
	protected String format(OfflineDesFireCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		// Only the hex uid is printed, with no label or byte count.
		appendHex(sb, credential.getUids());
		return sb.toString();
	}
}
