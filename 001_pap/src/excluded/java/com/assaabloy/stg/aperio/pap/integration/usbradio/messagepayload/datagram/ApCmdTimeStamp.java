/*
 * Stores a point in time as whole seconds since a fixed baseline at the start of 2007, in an
 * unsigned 32-bit value. A Calendar is converted to seconds on construction and back on
 * toCalendar; a reply supplies the seconds directly as one U32. Times before the baseline are
 * rejected.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.CalendarFactory;
import com.assaabloy.stg.aperio.pap.common.DateFormats;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;

@XStreamAlias("ApCmdTimeStamp")
public class ApCmdTimeStamp extends ApCmdDatagram implements Encodable {

    private static final int START_YEAR_2007 = 2007;
    private static final long serialVersionUID = -2706273091169921928L;

    private final ApCmdU32 secondsSinceBaseLineTimeStamp;

    public ApCmdTimeStamp(Calendar time) {
        // Rejects times before the baseline, so the difference below is never negative.
        Preconditions.requireCondition(!time.before(baseLine()),
                () -> "Unable set time to before " +
                DateFormats.formatCalendar(baseLine(), DateStyle.LONG_DATE_AND_LONG_TIME));
        // Subtracts the baseline's milliseconds and converts to seconds; baseLine() builds a fresh
        // Calendar on each call.
        this.secondsSinceBaseLineTimeStamp = fromMillis(time.getTimeInMillis() - baseLine().getTimeInMillis());
    }

    /**
     * No range check here, so any U32 read from a device is accepted as-is.
     */
    public ApCmdTimeStamp(ApCmdU32 secondsSinceBaseLineTimeStamp) {
        this.secondsSinceBaseLineTimeStamp = secondsSinceBaseLineTimeStamp;
    }

    public ApCmdTimeStamp(ReadAperioCommand readAperioCommand) {
        this(readAperioCommand.readU32());
    }

    public static Calendar baseLine() {
        return CalendarFactory.ofDate(START_YEAR_2007, 1, 1, 0, 0, 0);
    }

    public static ApCmdU32 fromMillis(long millis) {
        // The cast to long truncates the fraction: 1500 ms becomes 1.5 and then 1 second, so
        // sub-second parts are dropped.
        return ApCmdU32.valueOf((long) toSeconds(millis));
    }

    private static double toSeconds(long millis) {
        return millis / 1000.0;
    }

    public Calendar toCalendar() {
        // Multiplies back by 1000, so a time built from a Calendar returns only at whole-second
        // precision.
        long millis = secondsSinceBaseLineTimeStamp.getEffectiveValue() * 1000;
        return CalendarFactory.fromMillis(baseLine().getTimeInMillis() + millis);
    }

    public ApCmdU32 getSecondsSinceBaseLine() {
        return secondsSinceBaseLineTimeStamp;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(this.secondsSinceBaseLineTimeStamp);
    }

    @Override
    public String toString() {
        // Output looks like "ApCmdTimeStamp: <seconds>" followed by the matching calendar in
        // parentheses.
        return new StgStringBuilder()
                .append("ApCmdTimeStamp")
                .addColonAndSpace()
                .append(secondsSinceBaseLineTimeStamp)
                .addParentheses(toCalendar())
                .toString();
    }
}
