/*
 * Formats an offline DESFire credential's data as the hex text that ApCmdHelper.toHex produces
 * from its uid entries.
 */
package com.assaabloy.stg.aperio.pap.domain.offlinedesfire;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public class OfflineDesFireCredentialFormatter extends CredentialStringFormatter<OfflineDesFireCredential> {
	private static final long serialVersionUID = 6710994987479800350L;

	@Override
	protected String formatCredentialData(OfflineDesFireCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		// getUids returns a clone, so toHex reads a copy rather than the credential's own array.
		sb.append(ApCmdHelper.toHex(credential.getUids()));
		return sb.toString();
	}
}
