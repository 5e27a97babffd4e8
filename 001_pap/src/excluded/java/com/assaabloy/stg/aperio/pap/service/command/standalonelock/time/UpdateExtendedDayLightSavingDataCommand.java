/*
 * Computes daylight saving transitions for an offline lock's time zone and writes them to the lock
 * as an extended parameter. executeOffline takes the zone already stored on the session's device
 * and lists that zone's transitions from the current year. It converts them into UTC time entries,
 * sends them, and then stores the same payload on the device. The command has no fields of its
 * own, so every run recomputes from whatever zone the device holds at that moment.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.common.DstTransitions;
import com.assaabloy.stg.aperio.pap.common.UtcTimes;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandChannel;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.tinylog.Logger;

@XStreamAlias("UpdateExtendedDayLightSavingDataCommand")
public class UpdateExtendedDayLightSavingDataCommand extends AbstractOfflineCommand {

	/**
	 * The same count goes to both listTransitions and toUtcTimes, so the two steps agree on how
	 * many periods the payload covers.
	 */
	private static final int NUMBER_OF_DST_PERIODS = 6;
	private static final long serialVersionUID = -504408264378127568L;

	@Override
	public void executeOffline(LockSession lockSession) {
		Logger.trace(() -> "Updating device Daylight saving time in lock.");
		OfflineLock offlineLock = lockSession.getDevice();
		TimeZone zone = offlineLock.getTimeZone();
		// The year is read in the lock's zone, not the host's default zone, and the two can differ
		// near New Year. For example, at 23:00 UTC on 31 December a zone at UTC+2 is already in
		// the next year.
		int currentYear = Calendar.getInstance(zone).get(Calendar.YEAR);
		List dstTransitions = DstTransitions.INSTANCE.listTransitions(zone, currentYear, NUMBER_OF_DST_PERIODS);
		ApCmdUTCTime[] apCmdUtcTimes = UtcTimes.INSTANCE.toUtcTimes(dstTransitions, NUMBER_OF_DST_PERIODS);
		ApCmdExtendedDaylightSaving dstDataUpdate = new ApCmdExtendedDaylightSaving(apCmdUtcTimes);
		// The lock is written before the model, so if the send throws, the stored DST data stays
		// as it was.
		lockSession.updateExtendedParameter(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, dstDataUpdate);
		offlineLock.setExtendedDaylightSaving(dstDataUpdate);
	}

	@Override
	public String getLabel() {
		// A fixed key, since the command carries no data of its own to label.
		return "dst.command.description";
	}

	@Override
	public CommandChannel getCommandChannel() {
		return CommandChannel.DST;
	}
}
