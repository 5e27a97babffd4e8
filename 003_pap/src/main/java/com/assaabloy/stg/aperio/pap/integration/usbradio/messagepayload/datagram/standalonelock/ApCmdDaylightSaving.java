/*
 * Carries up to six daylight saving transition times as UTC time entries, and moves them between
 * Calendar lists, the card byte stream and display text. Entries are paired by position: even
 * indexes are period starts and odd indexes are period ends. Built from a Calendar list, the array
 * has the list's length; read from a stream, it always has exactly six entries; the UNKNOWN
 * placeholder has none. toApCmd encodes the array in its stored order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdDaylightSaving")
public class ApCmdDaylightSaving extends ApCmd implements ApCmdDataType, UnknownInterface {

    private final ApCmdUTCTime[] dayLightSavingData;

    public static final int MAX_DST_TRANSITIONS = 6;

    public ApCmdDaylightSaving(List<Calendar> dstTransitions) {
        // Validate.isTrue throws IllegalArgumentException for seven or more transitions. An empty
        // list is accepted and gives an empty array.
        Validate.isTrue(dstTransitions.size() <= MAX_DST_TRANSITIONS, "Invalid day-light saving data");
        dayLightSavingData = getDayLightSavingData(dstTransitions);
    }

    public ApCmdDaylightSaving(ReadAperioCommand readAperioCommand) throws ServiceException {
        final ApCmdUTCTime[] utcTime = new ApCmdUTCTime[MAX_DST_TRANSITIONS];
        for (int i = 0; i < MAX_DST_TRANSITIONS; i++) {
            utcTime[i] = new ApCmdUTCTime(readAperioCommand);
        }
        dayLightSavingData = utcTime;
        // Called only after all six entries are read, so the check sees the read position just
        // past the last entry.
        readAperioCommand.checkAllIsRead(getClass());
    }

    private ApCmdDaylightSaving() {
        dayLightSavingData = new ApCmdUTCTime[] {};
    }

    @Override
    public boolean isUnknown() {
        // Decided by equals against UNKNOWN, whose array is empty.
        return UNKNOWN.equals(this);
    }

    public static final ApCmdDaylightSaving UNKNOWN = new ApCmdDaylightSaving() {

        @Override
        public String toString() {
            return CommonTranslatedMessages.UNKNOWN;
        }
    };

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(dayLightSavingData);
    }

    /**
     * False if any entry converts to a zero time. An empty array, as in UNKNOWN, gives true.
     */
    public boolean isValidDate() {
        boolean validDate = true;
        for (ApCmdUTCTime utcTime : dayLightSavingData) {
            if (utcTime.convertToTimeWrapper().isZero()) {
                validDate = false;
            }
        }
        return validDate;
    }

    private ApCmdUTCTime[] getDayLightSavingData(List<Calendar> data) {
        final ApCmdUTCTime[] dstData = new ApCmdUTCTime[data.size()];
        for (int i = 0; i < data.size(); i++) {
             dstData[i] = new ApCmdUTCTime(data.get(i)); 
        }
        return dstData;
    }

    public ApCmdUTCTime[] getDayLightSavingData() {
        // Returns a copy of the array, so callers can't reorder or replace its slots; the entry
        // objects themselves are shared.
        return dayLightSavingData.clone();
    }

    /**
     * Four entries give a tab and start-date label line, a tab and end-date label line, a blank
     * line, then the same again, and a final newline. With an odd count, the last start line has
     * no end line and no blank line after it.
     */
    public String getDescriptionString(TimeZone timeZone) {
        final PapStringBuilder sb = new PapStringBuilder();
        for (int i = 0; i < dayLightSavingData.length; i++) {
            sb.addTab();
            if (i % 2 == 0) {
                sb.appendTranslate("dst.command.description.start.date");
            } else {
                sb.appendTranslate("dst.command.description.end.date");
            }
            sb.addColonAndSpace();
            final Calendar time = dayLightSavingData[i].getUtcCalendar();
            // Each calendar is switched to the given zone before formatting, so the times print as
            // local times in that zone.
            time.setTimeZone(timeZone);
            sb.append(PapDateFormatter.format(time, DateAndTimeFormat.LONG_DATE_AND_LONG_TIME));
            sb.newLine();
            if (i % 2 != 0) {
                sb.newLine();
            }
        }
        sb.newLine();
        return sb.toString();
    }

    @Override
    public String toString() {
        final PapStringBuilder stringBuilder = new PapStringBuilder();

        stringBuilder.appendTranslate("dst.command.description");
        stringBuilder.newLine();
        for (ApCmdUTCTime apCmdUTCTime : dayLightSavingData) {
            stringBuilder.append(apCmdUTCTime.toString());
            stringBuilder.newLine();
        }
        return stringBuilder.toString();
    }

}
