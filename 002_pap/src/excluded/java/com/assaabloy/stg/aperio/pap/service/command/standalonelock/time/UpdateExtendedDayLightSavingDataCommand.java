/*
 * Builds an extended daylight-saving setting for the lock's recorded time zone. It asks
 * DaylightSavingCalculator.DEFAULT for periods starting at that zone's current year, and
 * DstPeriodConverter turns them into an ApCmdUTCTime array sized by NUMBER_OF_DST_PERIODS. The
 * array is wrapped in ApCmdExtendedDaylightSaving, written under EXTENDED_DAYLIGHT_SAVING and then
 * stored in the ComHub. There is no size check or DEFAULT fallback here; whatever the calculator
 * returns goes through the converter.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.util.DaylightSavingCalculator;
import com.assaabloy.stg.aperio.pap.util.DstPeriodConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.tinylog.Logger;

/**
 * Stores extended DST (Day Light Saving) data in lock, covering six DST periods.
 *
 */
@XStreamAlias("UpdateExtendedDayLightSavingDataCommand")
public class UpdateExtendedDayLightSavingDataCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = -504408264378127568L;

    /**
     * Used twice: as the third argument to calculatePeriods, and as the target length given to the
     * converter.
     */
    private static final int NUMBER_OF_DST_PERIODS = 6;

    @Override
    public void runOnLock(final BleSession session) {
        Logger.trace(() -> "Updating device Daylight saving time in lock.");

        final ComHub lock = session.getComHub();
        final TimeZone timeZone = lock.getTimeZone();
        // The year comes from a Calendar in the lock's zone, so near year end it can differ from
        // the host's local year.
        final int year = Calendar.getInstance(timeZone).get(Calendar.YEAR);
        final List dstPeriods =
            DaylightSavingCalculator.DEFAULT.calculatePeriods(timeZone, year, NUMBER_OF_DST_PERIODS);

        // The expected count is passed alongside the list, so a list of another size is left to
        // DstPeriodConverter to handle.
        final ApCmdUTCTime[] utcTimes = DstPeriodConverter.INSTANCE.convert(dstPeriods, NUMBER_OF_DST_PERIODS);
        // The setting is built from the converted array, not from the raw period list.
        final ApCmdExtendedDaylightSaving daylightSavingSetting = new ApCmdExtendedDaylightSaving(utcTimes);

        session.writeParameter(ExtendedParamId.EXTENDED_DAYLIGHT_SAVING, daylightSavingSetting);
        // Stored only after the write to the lock, so an exception from writeParameter leaves the
        // ComHub's previous setting in place.
        lock.store(daylightSavingSetting);
    }

    @Override
    public String getDescriptionKey() {
        return "dst.command.description";
    }

    @Override
    public CommandType getCategory() {
        return CommandType.DST;
    }
}
