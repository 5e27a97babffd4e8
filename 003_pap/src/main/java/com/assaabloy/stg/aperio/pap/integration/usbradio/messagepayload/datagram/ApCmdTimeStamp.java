/*
 * Stores a time as an unsigned 32-bit count of seconds since a fixed UTC base time built by
 * getAperioBaseTimestamp. A Calendar is converted to that count on construction, and
 * getUtcTimeStamp rebuilds a UTC calendar from it. Serialization writes only the count.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.CalendarFactory;
import com.assaabloy.stg.aperio.pap.util.DateAndTimeFormat;
import com.assaabloy.stg.aperio.pap.util.PapDateFormatter;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;

import org.apache.commons.lang.Validate;

@XStreamAlias("ApCmdTimeStamp")
public class ApCmdTimeStamp extends ApCmd implements ApCmdDataType {
    private final ApCmdU32 secondsSinceBaseLineTimeStamp;
    private static final int START_YEAR_2007 = 2007;

    static public Calendar getAperioBaseTimestamp() {
        return CalendarFactory.createCalendarWithUtcTimeZone(START_YEAR_2007, 1, 1, 0, 0, 0);
    }

    public ApCmdTimeStamp(Calendar timeStamp) {
        // Rejects any time before the base, so the difference computed below is never negative. A
        // time equal to the base is allowed and gives zero.
        Validate.isTrue(!timeStamp.before(getAperioBaseTimestamp()),
                "Cannot set time to before " + PapDateFormatter.format(getAperioBaseTimestamp(), DateAndTimeFormat.LONG_DATE_AND_LONG_TIME));

        // Example: a time 90.5 seconds after the base gives 90500 ms, which is 90.5 seconds,
        // stored as 90.
        secondsSinceBaseLineTimeStamp = convertMillisecondsToSecondsU32(timeStamp.getTimeInMillis() - getAperioBaseTimestamp().getTimeInMillis());
    }

    public static ApCmdU32 convertMillisecondsToSecondsU32(long milliseconds) {
        // The long cast truncates the fraction, so sub-second parts are dropped.
        return new ApCmdU32((long) convertMillisecondsToSeconds(milliseconds));
    }

    private static double convertMillisecondsToSeconds(long milliseconds) {
        return milliseconds /1000.0;
    }

    public ApCmdTimeStamp(ApCmdU32 secondsSinceBaseLineTimeStamp) {
        this.secondsSinceBaseLineTimeStamp = secondsSinceBaseLineTimeStamp;
    }

    public ApCmdTimeStamp(ReadAperioCommand readAperioCommand) throws ServiceException {
        this(readAperioCommand.readU32());
    }

    public Calendar getUtcTimeStamp() {
        // Because sub-seconds were dropped on the way in, converting a Calendar into this type and
        // back gives whole seconds only.
        long millisecondsSinceBaseLineTimeStamp = secondsSinceBaseLineTimeStamp.toLong() * 1000;
        long utcTimeStampInMilliseconds = getAperioBaseTimestamp().getTimeInMillis() + millisecondsSinceBaseLineTimeStamp;
        return CalendarFactory.createCalendarWithUtcTimeZone(utcTimeStampInMilliseconds);
    }

    public ApCmdU32 getSecondsSinceBaseLineTimeStamp() {
        return secondsSinceBaseLineTimeStamp;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{secondsSinceBaseLineTimeStamp});
    }

    @Override
    public String toString() {
        // Calls getUtcTimeStamp, so each toString builds a new base calendar and a result
        // calendar.
        return new StgStringBuilder()
                .append("ApCmdTimeStamp").addColonAndSpace().append(secondsSinceBaseLineTimeStamp)
                .addParentheses(getUtcTimeStamp())
                .toString();
    }
}
