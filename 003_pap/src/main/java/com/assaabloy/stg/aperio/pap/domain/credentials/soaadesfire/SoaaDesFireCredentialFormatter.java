/*
 * Renders a Soaa DesFire credential's data as the hex text of its card ID.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

/**
 * A formatter for SoaaDesFireCredential
 * 
 * @see SoaaDesFireCredential
 */
public final class SoaaDesFireCredentialFormatter extends CredentialStringFormatter<SoaaDesFireCredential> {
	
	@Override
	protected String formatCredentialData(final SoaaDesFireCredential credential) {
		// getCardId hands over a fresh clone, so the hex conversion can never touch the
		// credential's stored array.
		return ApCmdHelper.toHex(credential.getCardId());
	}
	
}
