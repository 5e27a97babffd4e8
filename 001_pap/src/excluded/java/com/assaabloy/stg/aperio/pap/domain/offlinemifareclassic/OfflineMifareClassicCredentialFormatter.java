package com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public class OfflineMifareClassicCredentialFormatter extends ValueFormatter<OfflineMifareClassicCredential> {
	private static final long serialVersionUID = 8764824659334916287L;

	@Override
	protected String format(OfflineMifareClassicCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		// Only the hex uid is printed, with no label, separator or byte count.
		appendHex(sb, credential.getUids());
		return sb.toString();
	}
}
