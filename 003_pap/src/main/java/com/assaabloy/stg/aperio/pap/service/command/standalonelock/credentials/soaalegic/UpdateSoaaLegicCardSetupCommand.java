package com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaalegic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command to write the LEGIC configuration to the lock.
 */
@XStreamAlias("UpdateSoaaLegicCardSetupCommand")
public class UpdateSoaaLegicCardSetupCommand extends AbstractOfflineCommand {

	private static final Log LOGGER = LogFactory.getLog(UpdateSoaaLegicCardSetupCommand.class);

	/**
	 * Not null-checked here, so a null value fails only when the command is executed or described.
	 */
	private final ApCmdSoaaLegicCfg cardSetup;

	/**
	 * Construct a command with a desired LEGIC configuration.
	 *
	 * @param cardSetup			The new desired LEGIC configuration.
	 */
	public UpdateSoaaLegicCardSetupCommand(ApCmdSoaaLegicCfg cardSetup) {
		this.cardSetup = cardSetup;
	}

	/**
	 * Send the new configuration to the offline lock and store it on the device.
	 *
	 * @param offlineLockSession 	The current offline session.
	 */
	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		LOGGER.info("Updating OSS Legic configuration in the lock");
		// The configuration is sent without logging, so its contents do not reach the log; only
		// the fixed message above is logged.
		offlineLockSession.sendWithoutLogging(ExtendedParamId.EXTENDED_SOAA_LEGIC_CARD_SETUP, cardSetup);
		// The device copy is updated only after the send returns; if sending throws, the stored
		// configuration keeps its previous value.
		offlineLockSession.getDevice().setApCmdSoaaLegicCfg(cardSetup);
	}

	@Override
	public String getTitleTranslationKey() {
		return cardSetup.getTitleTranslationKey();
	}

	@Override
	public List<ValuePairProvider> getExtendedDescription() {
		// The configuration object itself supplies the extended description, so it must implement
		// ValuePairProvider or this cast fails at runtime.
		return Collections.singletonList((ValuePairProvider) cardSetup);
	}

}
