package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command to set the MIFARE Classic configuration to the lock.
 */
@XStreamAlias("UpdateSoaaMifareClassicCardSetupCommand")
public class UpdateSoaaMifareClassicCardSetupCommand extends AbstractOfflineCommand {

	private static final Log LOGGER = LogFactory.getLog(UpdateSoaaMifareClassicCardSetupCommand.class);

	/**
	 * No null check is made, so a null configuration fails later in execute, title or description.
	 */
	private final ApCmdSoaaMifareClassicCfg cardSetup;

	/**
	 * Construct a command with a desired MIFARE Classic configuration.
	 *
	 * @param cardSetup			The new desired Mifare Classic configuration.
	 */
	public UpdateSoaaMifareClassicCardSetupCommand(ApCmdSoaaMifareClassicCfg cardSetup) {
		this.cardSetup = cardSetup;
	}

	/**
	 * Send the new configuration to the offline lock and store it on the device.
	 *
	 * @param offlineLockSession 	The current offline session.
	 */
	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		LOGGER.info("Updating OSS MIFARE Classic configurations in the lock.");
		// Sent without logging, so the configuration contents stay out of the log.
		offlineLockSession.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_SOAA_MIFARE_CLASSIC_CARD_SETUP, cardSetup);
		// Stored on the device only after a successful send; a ServiceException leaves the
		// previous configuration in place.
		offlineLockSession.getDevice().setApCmdSoaaMifareClassicCfg(cardSetup);
	}

	@Override
	public String getTitleTranslationKey() {
		return cardSetup.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The cast requires the configuration to implement ValuePairProvider; the description
		// always has exactly one entry.
		return Collections.singletonList((ValuePairProvider) cardSetup);
	}

}
