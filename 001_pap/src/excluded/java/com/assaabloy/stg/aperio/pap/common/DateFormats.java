/*
 * Formats dates and times as text, either as a fixed year-to-minute stamp or in a locale-dependent
 * style that uses the translator's locale. formatNow and formatCalendar both go through
 * createFormat. createFormat picks a DateFormat factory by the style's kind and throws for any
 * other kind.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

public final class DateFormats {

    private DateFormats() {

    }

    /**
     * Uses the system clock and default time zone. The pattern gives twelve digits with no
     * separators, so stamps sort as text in time order.
     */
    static String currentTimestamp() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
    }

    public static String formatTimestamp(ChronoLocalDateTime<LocalDate> source) {
        return source.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
    }

    public static String formatNow(DateStyle style) {
        return formatCalendar(Calendar.getInstance(), style);
    }

    public static String formatCalendar(Calendar calendar, DateStyle style) {
        DateFormat dateFormat = createFormat(style);
        // The format takes the calendar's own time zone, so the text shows that calendar's wall
        // time rather than the default zone's.
        dateFormat.setTimeZone(calendar.getTimeZone());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * A fresh DateFormat is built on every call, so no format object is shared between callers.
     */
    private static DateFormat createFormat(DateStyle dateStyle) {
        switch (dateStyle.kind()) {
        case BOTH_DATE_AND_TIME:
            return DateFormat.getDateTimeInstance(dateStyle.dateStyle(), dateStyle.timeStyle(),
                    ResourceBundlePAP.TRANSLATOR.getLocale());
        case ONLY_TIME:
            return DateFormat.getTimeInstance(dateStyle.timeStyle(), ResourceBundlePAP.TRANSLATOR.getLocale());
        // Any kind other than the two handled falls through to the thrown error.
        default:
            break;
        }
        throw ErrorFactory.create("Invalid format " + dateStyle);
    }
}
