/*
 * Models a daylight saving command of exactly six UTC time points, taken in even/odd pairs as the
 * start and end of a DST period. One constructor builds the points from calendars and pads missing
 * ones with ApCmdUTCTime.DEFAULT; the other reads six points in sequence from a reader. toBytes
 * writes the array back through ApCmdPayload.fromDatagrams. formatInZone and toString render the
 * points for display, and isEmpty reports whether none of them is set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.DateFormats;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.common.VersionComparable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Daylight saving command holding 6 date/time points, alternating start and end dates of DST periods;
 * points not given are left unset.
 */
@XStreamAlias("ApCmdDaylightSaving")
public class ApCmdDaylightSaving extends ApCmdDatagram implements Condition, Encodable {

    /**
     * Only this instance uses the private constructor, so its array has zero points rather than
     * six; toBytes encodes no points for it and formatInZone adds only the final newline.
     */
    public static final ApCmdDaylightSaving UNKNOWN = new ApCmdDaylightSaving() {
        @Override
        public String toString() {
            return VersionComparable.UNKNOWN;
        }
    };
    private static final long serialVersionUID = -9132207371539426095L;
    /**
     * Six entries in every instance except UNKNOWN, which has none.
     */
    private final ApCmdUTCTime[] dayLightSavingData;
    /**
     * Divisor that picks the start label for even indices and the end label for odd ones.
     */
    private static final int EVEN_ROW = 2;
    public static final int MAX_TIME_POINTS = 6;

    public ApCmdDaylightSaving(List<Calendar> dayLightSavingCalendars) {
        // More than six points cannot be encoded; fewer are padded with unset points, so the
        // encoding always holds the six points the reader constructor reads.
        Preconditions.requireCondition(dayLightSavingCalendars.size() <= MAX_TIME_POINTS,
                () -> "Invalid day-light saving data");
        this.dayLightSavingData = toUtcTimes(dayLightSavingCalendars);
    }

    /**
     * Always reads all six points, as many as the calendar constructor encodes.
     */
    public ApCmdDaylightSaving(ReadAperioCommand reader) {
        ApCmdUTCTime[] mayBeDayLightSaving = new ApCmdUTCTime[MAX_TIME_POINTS];

        // Always read all 6 time points
        for (int index = 0; index < MAX_TIME_POINTS; index++) {
            // Each ApCmdUTCTime consumes its own bytes from the reader, so the points are taken in
            // stream order.
            mayBeDayLightSaving[index] = new ApCmdUTCTime(reader);
        }
        this.dayLightSavingData = mayBeDayLightSaving;

        // Runs after all six points are read, so it sees only the bytes left beyond them.
        reader.traceRemainingBytes(getClass());
    }

    private ApCmdDaylightSaving() {
        this.dayLightSavingData = new ApCmdUTCTime[0];
    }

    @Override
    public boolean isUnknown() {
        return ApCmdDaylightSaving.UNKNOWN.equals(this);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromDatagrams(this.dayLightSavingData);
    }

    public boolean isEmpty() {
        // Checks every point without stopping early; returns true for UNKNOWN's empty array and
        // for six unset points, such as a command built from an empty list.
        boolean isEmpty = true;
        for (ApCmdUTCTime dayLightSavingDatum : dayLightSavingData) {
            if (dayLightSavingDatum.toDateTime().isSet()) {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * Converting calendar to UtcTime.
     *
     * @param calendars the {@link Calendar}s to convert.
     * @return the converted {@link ApCmdUTCTime}.
     */
    private static ApCmdUTCTime[] toUtcTimes(List<Calendar> calendars) {
        ApCmdUTCTime[] dayLightSaving = new ApCmdUTCTime[MAX_TIME_POINTS];
        for (int index = 0; index < MAX_TIME_POINTS; index++) {
            // Points 0 to size-1 come from the calendars and the rest are DEFAULT; for example,
            // two calendars give one start/end pair followed by four DEFAULT points.
            dayLightSaving[index] = index < calendars.size()
                    ? new ApCmdUTCTime(calendars.get(index)) : ApCmdUTCTime.DEFAULT;
        }
        return dayLightSaving;
    }

    public ApCmdUTCTime[] getTimes() {
        // Returns a shallow copy, so callers cannot reorder or replace the stored entries, but the
        // point objects themselves are shared.
        return this.dayLightSavingData.clone();
    }

    /**
     * Renders every point, set or not, as a tab, a start or end label, the date in timeZone and a
     * newline; an extra newline after each odd index closes a pair, so indices 0 and 1 form the
     * first block.
     */
    public String formatInZone(TimeZone timeZone) {
        TranslatedStringBuilder sb = new TranslatedStringBuilder();
        for (int index = 0; index < this.dayLightSavingData.length; ++index) {
            sb.appendTab();
            // Start/End of DST
            if (index % EVEN_ROW == 0) {
                sb.appendFormatted("dst.command.description.start.date");
            } else {
                sb.appendFormatted("dst.command.description.end.date");
            }
            sb.appendColonAndSpace();

            Calendar time = this.dayLightSavingData[index].getCalendar();
            // Sets the zone on the calendar returned by getCalendar before formatting, so the text
            // shows the time in the given zone.
            time.setTimeZone(timeZone);
            sb.append(DateFormats.formatCalendar(time, DateStyle.LONG_DATE_AND_LONG_TIME));
            sb.newLine();

            if (index % EVEN_ROW != 0) {
                sb.newLine();
            }
        }
        sb.newLine();
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints a header line, then one line per point in stored order, using each point's own
        // toString with no zone applied.
        TranslatedStringBuilder sb = new TranslatedStringBuilder();
        sb.appendFormatted("dst.command.description");
        sb.newLine();
        for (ApCmdUTCTime time : this.dayLightSavingData) {
            sb.append(time.toString());
            sb.newLine();
        }
        return sb.toString();
    }
}
