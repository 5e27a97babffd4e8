/*
 * Sets the lock's clock to the current UTC time, sent as the legacy UTC time parameter. The time
 * is taken when the command runs, not when it was created.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command for UTC time synchronization of lock.
 * Note, command uses Java VM time and don't allow to use incoming UTC time.
 */
@XStreamAlias("UpdateDeviceUtcTimeCommand")
public final class UpdateDeviceUtcTimeCommand extends AbstractOfflineCommand {

	private static final Log LOGGER = LogFactory.getLog(UpdateDeviceUtcTimeCommand.class);

	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		// Read at execution so the time sent is as fresh as possible; no time can be passed in
		// from outside.
		final ApCmdUTCTime currentUtc = ApCmdUTCTime.getNewInstanceWithCurrentTime();
		if(LOGGER.isInfoEnabled()) {
			LOGGER.info("Updating UTC in lock. New time: " + currentUtc);
		}
		// Unlike the time zone and DST commands, nothing is stored on the device object after
		// sending.
		offlineLockSession.send(LegacyParamId.APCMD_PARAMID_UTCTIME, currentUtc);
	}

	@Override
	public String getTitleTranslationKey() {
		return "dataoncard.utc-time-sync";
	}
	
	@Override
	public SendOrder getSendOrder() {
		// Gives this command its own UTC time slot in the send ordering.
		return SendOrder.UTC_TIME;
	}
}
