/*
 * Formats an offline Mifare Classic credential's data as the hex text that ApCmdHelper.toHex
 * produces from its uid entries.
 */
package com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public class OfflineMifareClassicCredentialFormatter extends CredentialStringFormatter<OfflineMifareClassicCredential> {
	private static final long serialVersionUID = 8764824659334916287L;

	@Override
	protected String formatCredentialData(OfflineMifareClassicCredential credential) {
		PapStringBuilder sb = new PapStringBuilder();
		// getUids returns a clone, so toHex reads a copy rather than the credential's own array.
		sb.append(ApCmdHelper.toHex(credential.getUids()));
		return sb.toString();
	}
}
