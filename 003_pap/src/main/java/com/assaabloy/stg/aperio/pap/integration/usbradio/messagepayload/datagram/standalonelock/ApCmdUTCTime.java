/*
 * Represents a point in time as unsigned 32-bit seconds, the form sent to and read from the lock.
 * Instances come from a Calendar (milliseconds converted to seconds), straight from a command
 * reader, or from the current time in UTC, and toApCmd writes the same U32 back. Formatting and
 * calendar access go through ApCmdTimeWrapper, while the comparison methods work on the raw
 * seconds.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.CalendarFactory;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;

@XStreamAlias("ApCmdUTCTime")
public class ApCmdUTCTime extends ApCmd implements ApCmdDataType {
    /**
     * Zero seconds; isEpoch checks against this instance with equals.
     */
    public static final ApCmdUTCTime EPOCH = new ApCmdUTCTime(ApCmdU32.ZERO);
    private final ApCmdU32 utcInSeconds;

    private ApCmdUTCTime(ApCmdU32 utcInSeconds) {
        this.utcInSeconds = utcInSeconds;
    }

    public ApCmdUTCTime(Calendar calendar) {
        // Calendar.getTimeInMillis counts from 1970 UTC whatever the calendar's zone, so calendars
        // for the same instant in different zones yield the same value.
        utcInSeconds = ApCmdTimeStamp.convertMillisecondsToSecondsU32(calendar.getTimeInMillis());
    }

    public ApCmdUTCTime(ReadAperioCommand readAperioCommand) throws ServiceException {
        utcInSeconds = readAperioCommand.readU32();
    }

    /**
     * The UTC zone only affects the calendar's fields; the stored seconds would be the same for
     * any zone.
     */
    public static ApCmdUTCTime getNewInstanceWithCurrentTime() {
        return new ApCmdUTCTime(CalendarFactory.createCalendarWithCurrentTimeAndUtcTimeZone());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(utcInSeconds);
    }

    public TimeWrapper convertToTimeWrapper() {
        return ApCmdTimeWrapper.setSeconds(utcInSeconds);
    }

    @Override
    public String toString() {
        return PapDateFormatter.format(getUtcCalendar(), DateAndTimeFormat.LONG_DATE_AND_LONG_TIME);
    }

    public Calendar getUtcCalendar() {
        return convertToTimeWrapper().getUtcCalender();
    }

    public boolean isEpoch() {
        return EPOCH.equals(this);
    }

    public boolean isBeforeOrEqualTo(ApCmdUTCTime other) {
        // Inclusive comparisons on the values from toLong, so equal times satisfy both
        // isBeforeOrEqualTo and isAfterOrEqualTo.
        return utcInSeconds.toLong() <= other.utcInSeconds.toLong();
    }

    public boolean isAfterOrEqualTo(ApCmdUTCTime other) {
        return utcInSeconds.toLong() >= other.utcInSeconds.toLong();
    }
}
