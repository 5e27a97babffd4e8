/*
 * Renders an ISO 14443B credential's data as the hex form of its UID bytes, leaving the rest of
 * the text to CredentialStringFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

//ISO-14443B UID
public final class ISO14443BUidCredentialFormatter extends CredentialStringFormatter<ISO14443BUidCredential> {

	@Override
	protected String formatCredentialData(ISO14443BUidCredential credential) {
		return ApCmdHelper.toHex(credential.getUid());
	}

}
