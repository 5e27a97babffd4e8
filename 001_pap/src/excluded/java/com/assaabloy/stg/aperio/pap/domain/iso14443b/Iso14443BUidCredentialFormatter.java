/*
 * Renders an ISO 14443B uid credential as the translated "credential.uid" label, a colon and a
 * space, then every uid entry in hex through the inherited appendHex.
 */
package com.assaabloy.stg.aperio.pap.domain.iso14443b;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credential.ValueFormatter;

public final class Iso14443BUidCredentialFormatter extends ValueFormatter<Iso14443BUidCredential> {
	private static final long serialVersionUID = 1L;

	@Override
	protected String format(Iso14443BUidCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		sb.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).appendColonAndSpace();
		// getUids returns a clone, so appendHex works on an array the credential does not hold.
		appendHex(sb, credential.getUids());
		return sb.toString();
	}
}
