/*
 * Models a daylight saving command with a variable number of UTC time points, laid out as a size
 * byte followed by the points. Points pair up as the start (even index) and end (odd index) of DST
 * periods. isWithinPeriods tests a time against these pairs, and formatInZone lists them up to the
 * first DEFAULT point. EMPTY, built by the private constructor, carries the unknown size marker
 * and no points.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.DateFormats;
import com.assaabloy.stg.aperio.pap.common.DateStyle;
import com.assaabloy.stg.aperio.pap.common.TranslatedStringBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Extended daylight saving command with a variable number of date/time points,
 * alternating start and end dates of DST periods.
 * <p>
 * Payload:
 * 1 byte: Day Light Saving Data Size (number of time points)
 * followed by the time points.
 */
@XStreamAlias("ApCmdExtendedDaylightSaving")
public class ApCmdExtendedDaylightSaving extends ApCmdDatagram implements Condition, Encodable {

    public static final ApCmdExtendedDaylightSaving EMPTY = new ApCmdExtendedDaylightSaving();
    private static final long serialVersionUID = -7671986833672186017L;
    /**
     * Step from one start point to the next.
     */
    private static final int INCREMENT = 2;
    private static final int EVEN_ROW = 2;
    private final ApCmdUTCTime[] dayLightSavingData;
    private final ApCmdU8 dayLightSavingDataSize;

    public ApCmdExtendedDaylightSaving(ApCmdUTCTime... dayLightSavingData) {
        // The size comes from the array length, so the encoded count matches the number of points
        // written.
        this.dayLightSavingDataSize = ApCmdU8.valueOf(dayLightSavingData.length);
        // Cloning the caller's array keeps later changes to it from altering this command.
        this.dayLightSavingData = dayLightSavingData.clone();
    }

    public ApCmdExtendedDaylightSaving(ReadAperioCommand reader) {
        // The size byte tells how many points follow; a size of zero reads no points.
        this.dayLightSavingDataSize = reader.readU8();
        int numberOfTimePoints = this.dayLightSavingDataSize.getIntValue();
        ApCmdUTCTime[] dayLightSavingDataTemp = new ApCmdUTCTime[numberOfTimePoints];

        for (int index = 0; index < numberOfTimePoints; index++) {
            dayLightSavingDataTemp[index] = new ApCmdUTCTime(reader);
        }
        this.dayLightSavingData = dayLightSavingDataTemp;
    }

    private ApCmdExtendedDaylightSaving() {
        this.dayLightSavingDataSize = ApCmdU8.UNKNOWN;
        this.dayLightSavingData = new ApCmdUTCTime[0];
    }

    @Override
    public ApCmdPayload toBytes() {
        // Writes the size first, then each point, which mirrors the reader constructor.
        return ApCmdPayload.fromValues(dayLightSavingDataSize)
                .appendDatagrams(dayLightSavingData);
    }

    @Override
    public boolean isUnknown() {
        return EMPTY.equals(this);
    }

    public ApCmdUTCTime[] getTimes() {
        return this.dayLightSavingData.clone();
    }

    /**
     * Uses the same layout as ApCmdDaylightSaving.formatInZone, but an unset point ends the
     * listing; for example, the points start, end, DEFAULT, start show only the first pair.
     */
    public String formatInZone(TimeZone timeZone) {
        TranslatedStringBuilder sb = new TranslatedStringBuilder();
        // Stops at the first unset time point
        for (int index = 0; index < this.dayLightSavingData.length
                && !this.dayLightSavingData[index].isDefault(); index++) {
            sb.appendTab();
            appendRangeLabel(sb, index);
            sb.appendColonAndSpace();
            appendDate(sb, this.dayLightSavingData[index].getCalendar(), timeZone);
            sb.newLine();
            // An extra newline after each end point (odd index) separates the pairs.
            appendRangeEnd(sb, index);
        }
        sb.newLine();
        return sb.toString();
    }

    /**
     * Returns true at the first pair that contains aUtc. For points [t1, t2, t3, DEFAULT] with
     * t1<t2<t3, a time between t1 and t2 matches the first pair; a time after t3 fails the first
     * pair and matches the second, whose DEFAULT end leaves it open; a time between t2 and t3
     * matches neither.
     */
    public boolean isWithinPeriods(ApCmdUTCTime aUtc) {
        // Walks start/end pairs: points 0 and 1, then 2 and 3, and so on. With an odd number of
        // points the last start has no end point.
        for (int index = 0; index < this.dayLightSavingData.length; index += INCREMENT) {
            ApCmdUTCTime start = this.dayLightSavingData[index];
            if (start.isDefault()) {
                // Pairs after an unset start are never checked.
                return false;
            }
            ApCmdUTCTime end = index + 1 < this.dayLightSavingData.length
                    ? this.dayLightSavingData[index + 1] : null;

            // Both bounds are inclusive. A default or missing end makes the period open-ended, so
            // any time at or after the start matches.
            if (aUtc.isNotBefore(start)
                    && (end == null || aUtc.isNotAfter(end) || end.isDefault())) {
                return true;
            }
        }
        return false;
    }

    private static void appendRangeLabel(TranslatedStringBuilder sb, int index) {
        // An even index gets the start label and an odd index gets the end label.
        if (index % EVEN_ROW == 0) {
            sb.appendFormatted("dst.command.description.start.date");
        } else {
            sb.appendFormatted("dst.command.description.end.date");
        }
    }

    private static void appendDate(TranslatedStringBuilder sb, Calendar time, TimeZone timeZone) {
        // Sets the zone on the calendar from getCalendar, so the formatted text is in that zone.
        time.setTimeZone(timeZone);
        sb.append(DateFormats.formatCalendar(time, DateStyle.LONG_DATE_AND_LONG_TIME));
    }

    private static void appendRangeEnd(TranslatedStringBuilder sb, int index) {
        if (index % EVEN_ROW != 0) {
            sb.newLine();
        }
    }
}
