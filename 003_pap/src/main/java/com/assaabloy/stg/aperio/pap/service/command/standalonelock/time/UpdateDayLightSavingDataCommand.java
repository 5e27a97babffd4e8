/*
 * Computes the lock's daylight saving transitions for three years, starting from the current year
 * in the lock's own time zone. It sends them to the lock as the legacy DST parameter and then
 * stores the same value on the device object. If the transition lookup does not return exactly two
 * dates per year, the lock receives the UNKNOWN value instead.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.command.SendOrder;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.util.DayLightSavingUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command for updating lock DST (Daylight saving time) data.
 */
@XStreamAlias("UpdateDayLightSavingDataCommand")
public final class UpdateDayLightSavingDataCommand extends AbstractOfflineCommand {

	private static final Log LOGGER = LogFactory.getLog(UpdateDayLightSavingDataCommand.class);
	private static final int NUMBER_OF_YEARS_DST_DATA = 3;

	@Override
	public void executeOfflineLock(OfflineLockSession offlineLockSession) throws ServiceException {
		LOGGER.info("Updating device Daylight saving time in lock.");
		final OfflineLock offlineLock = offlineLockSession.getDevice();
		final TimeZone lockTimeZone = offlineLock.getTimeZone();
		final Calendar currentDate = Calendar.getInstance(lockTimeZone);
		// The year is read in the lock's zone, so around New Year it may differ from the year
		// where this program runs.
		int currentYear = currentDate.get(Calendar.YEAR);
		final List<Calendar> dstTransitions = DayLightSavingUtil.INSTANCE.getDstTransitions(lockTimeZone,
				currentYear, NUMBER_OF_YEARS_DST_DATA);
		ApCmdDaylightSaving apCmdDaylightSaving = ApCmdDaylightSaving.UNKNOWN;
		// Three years with a start and an end each give 6 transitions; any other count, such as an
		// empty list, leaves UNKNOWN in place.
		if(dstTransitions.size() == NUMBER_OF_YEARS_DST_DATA * 2) {
			apCmdDaylightSaving =  new ApCmdDaylightSaving(dstTransitions);
		}
		offlineLockSession.send(LegacyParamId.APCMD_PARAMID_DAYLIGHT_SAVING, apCmdDaylightSaving);
		// Stored only after send returns, so if send throws, the device keeps its previous DST
		// value.
		offlineLock.setApCmdDaylightSaving(apCmdDaylightSaving);
	}

	@Override
	public String getTitleTranslationKey() {
		return "dst.command.description";
	}

	@Override
	public SendOrder getSendOrder() {
		return SendOrder.DST;
	}

}
