/*
 * Produces the text form of a Soaa Legic credential by hex-encoding its card ID.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

public class SoaaLegicCredentialFormatter extends CredentialStringFormatter<SoaaLegicCredential> {

	@Override
	protected String formatCredentialData(final SoaaLegicCredential credential) {
		// The helper receives a clone from getCardId, never the stored array.
		return ApCmdHelper.toHex(credential.getCardId());
	}

}
