/*
 * Pushes a MIFARE Classic card setup to an offline lock and mirrors it into the session's device
 * model. executeOffline sends the setup under its parameter id, then writeCardSetup stores the
 * same object on the device and puts the device's DESFire setup back to its default. The command's
 * label and its message list both come from the setup object.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateSoaaMifareClassicCardSetupCommand")
public class UpdateSoaaMifareClassicCardSetupCommand extends AbstractOfflineCommand {

	private static final long serialVersionUID = -7386575399538568567L;

	/**
	 * Sent to the lock and stored on the device. The constructor does not check it for null, so a
	 * null setup makes getLabel throw NullPointerException.
	 */
	private final ApCmdSoaaMifareClassicCfg cardSetup;

	public UpdateSoaaMifareClassicCardSetupCommand(ApCmdSoaaMifareClassicCfg cardSetup) {
		this.cardSetup = cardSetup;
	}

	@Override
	public void executeOffline(LockSession lockSession) {
		Logger.trace(() -> "Updating OSS Offline MIFARE Classic configurations in the lock.");
		// The lock is written before the model is touched, so if sendParameter throws,
		// writeCardSetup is never reached and the model keeps its previous setups.
		lockSession.sendParameter(ParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, cardSetup);
		writeCardSetup(lockSession);
	}

	private void writeCardSetup(LockSession lockSession) {
		lockSession.getDevice().setSoaaMifareClassicCfg(cardSetup);
		
		//	reset the DESFire setup to its default
		lockSession.getDevice().setSoaaDesFireCfg(ApCmdSoaaDESFireCfg.DEFAULT);
	}

	@Override
	public String getLabel() {
		return cardSetup.getLabel();
	}

	@Override
	public List<MessageGroup> getMessages() {
		// The setup object itself is the single message group describing the command.
		return Collections.singletonList(cardSetup);
	}
}
