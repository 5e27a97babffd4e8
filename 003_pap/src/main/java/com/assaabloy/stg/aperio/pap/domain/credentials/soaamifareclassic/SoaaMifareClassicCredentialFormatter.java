/*
 * Turns a Soaa Mifare Classic credential's card ID into hex text for display.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

/**
 * A formatter for SoaaMifareClassicCredential
 * 
 * @see SoaaMifareClassicCredential
 */
public class SoaaMifareClassicCredentialFormatter extends CredentialStringFormatter<SoaaMifareClassicCredential> {
	
	@Override
	protected String formatCredentialData(final SoaaMifareClassicCredential credential) {
		// getCardId supplies a clone, so formatting leaves the credential's own array untouched.
		return ApCmdHelper.toHex(credential.getCardId());
	}
	
}
