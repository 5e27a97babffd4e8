/*
 * Builds the extended daylight saving data for the lock. It looks up transitions in the lock's own
 * time zone from the current year onward and turns them into an array of UTC time values. That
 * array is sent as the extended DST parameter and then stored on the device object. Unlike the
 * legacy command, the transition list is passed on without checking its size.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.util.DayLightSavingUtil;
import com.assaabloy.stg.aperio.pap.util.ExtendedDayLightSavingUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command for updating lock DST (Daylight saving time) data. In comparison to {@link UpdateDayLightSavingDataCommand},
 * this command supports DST data with year. Enables up to 6 DST periods.
 */
@XStreamAlias("UpdateExtendedDayLightSavingDataCommand")
public class UpdateExtendedDayLightSavingDataCommand extends AbstractOfflineCommand {

	/**
	 * Used both as the count handed to the transition lookup and as the number of periods the data
	 * builder is given.
	 */
	private static final int NUMBER_OF_DST_PERIODS = 6;
	private static final Log LOGGER = LogFactory.getLog(UpdateExtendedDayLightSavingDataCommand.class);

	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		LOGGER.info("Updating device Daylight saving time in lock.");
		final OfflineLock offlineLock = offlineLockSession.getDevice();
		final TimeZone lockTimeZone = offlineLock.getTimeZone();
		final Calendar currentDate = Calendar.getInstance(lockTimeZone);
		// Taken in the lock's zone, so the starting year follows the lock's calendar rather than
		// this program's.
		int currentYear = currentDate.get(Calendar.YEAR);

		final List<Calendar> dstTransitions = DayLightSavingUtil.INSTANCE.getDstTransitions(lockTimeZone,
			currentYear, NUMBER_OF_DST_PERIODS);

		ApCmdUTCTime[] dstTransitionData = ExtendedDayLightSavingUtil.INSTANCE.createDstTransitionData(dstTransitions, NUMBER_OF_DST_PERIODS);
		ApCmdExtendedDaylightSaving apCmdExtendedDaylightSaving = new ApCmdExtendedDaylightSaving(dstTransitionData);
		offlineLockSession.send(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, apCmdExtendedDaylightSaving);
		// Stored only after send returns, so a failed send leaves the device's previous extended
		// DST data.
		offlineLock.setApCmdExtendedDaylightSaving(apCmdExtendedDaylightSaving);
	}

	@Override
	public String getTitleTranslationKey() {
		return "dst.command.description";
	}

	@Override
	public SendOrder getSendOrder() {
		// Shares the DST slot in the send ordering with the legacy DST command.
		return SendOrder.DST;
	}

}
