/*
 * Wraps a MIFARE Classic key in the inherited offline MIFARE key command, which does the sending,
 * and changes only its title key and its equality.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Command to add a MIFARE Classic key to the lock.
 */
@XStreamAlias("UpdateSoaaMifareClassicKeyCommand")
public class UpdateSoaaMifareClassicKeyCommand extends UpdateOfflineMifareKeyCommand {

	public UpdateSoaaMifareClassicKeyCommand(ApCmdMifareKey apCmdMifareKey) {
		super(apCmdMifareKey);
	}

	@Override
	public String getTitleTranslationKey() {
		return "soaa.mifare.classic.key";
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && obj instanceof UpdateSoaaMifareClassicKeyCommand;
	}

	@Override
	public int hashCode() {
		// Adding 1 keeps equal instances at equal hashes while moving this class's hash off the
		// parent's value for the same key.
		return super.hashCode() + 1;
	}

}
