/*
 * Computes daylight-saving periods for the time zone recorded in the session's ComHub. It starts
 * from that zone's current year and asks DaylightSavingCalculator.DEFAULT for
 * NUMBER_OF_YEARS_DST_DATA years. Only a result of exactly six periods becomes a new
 * ApCmdDaylightSaving; any other count falls back to ApCmdDaylightSaving.DEFAULT. The chosen
 * setting is written under APCMD_PARAMID_DAYLIGHT_SAVING and then stored in the ComHub.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock.time;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.util.DaylightSavingCalculator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.tinylog.Logger;

@XStreamAlias("UpdateDayLightSavingDataCommand")
public final class UpdateDayLightSavingDataCommand extends AbstractOfflineCommand {

    private static final long serialVersionUID = 7030317282804532714L;

    /**
     * The number of years passed to the calculator. The result is accepted only when it holds
     * exactly six entries.
     */
    private static final int NUMBER_OF_YEARS_DST_DATA = 3;

    @Override
    public void runOnLock(final BleSession session) {
        Logger.trace(() -> "Updating device Daylight saving time in lock.");

        final ComHub lock = session.getComHub();
        final TimeZone timeZone = lock.getTimeZone();
        // The year is read in the lock's zone, not the host's. For example, just before midnight
        // at year end in UTC, a zone ahead of UTC already yields the next year.
        final int year = Calendar.getInstance(timeZone).get(Calendar.YEAR);
        final List dstPeriods = DaylightSavingCalculator.DEFAULT.calculatePeriods(timeZone, year, NUMBER_OF_YEARS_DST_DATA);

        ApCmdDaylightSaving daylightSavingSetting = ApCmdDaylightSaving.DEFAULT;
        // Six equals three years times two entries. Any other size, zero included, keeps DEFAULT,
        // and DEFAULT is still written and stored.
        if (dstPeriods.size() == 6) {
            daylightSavingSetting = new ApCmdDaylightSaving(dstPeriods);
        }

        session.writeParameter(ParamId.APCMD_PARAMID_DAYLIGHT_SAVING, daylightSavingSetting);
        // Stored after the write, so an exception from writeParameter leaves the ComHub record as
        // it was.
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
