package com.assaabloy.stg.aperio.pap.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PapDateFormatter {

  private PapDateFormatter() {
  }

  public static String formatCurrentTimeAsFileNameTimeStamp() {
    // Pattern is digits only, from year to minute, so names sort chronologically as text; two
    // calls in the same minute give the same stamp.
    return new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
  }

  /**
   * Uses the <code>DateAndTimeFormat</code> to translate a <code>Calendar</code> object into a string based on
   * the <code>TimeZone</code> set in the operating system and
   * the user's language with location preferences (for example, English for the USA).
   *
   * @param timeAndDateFormat enum, affects the output format
   * @return the translated date and/or time string
   */
  public static String formatCurrentTimeInDefaultTimeZone(DateAndTimeFormat timeAndDateFormat) {
    return format(Calendar.getInstance(), timeAndDateFormat);
  }

  /**
   * Uses the <code>DateAndTimeFormat</code> to translate a <code>Calendar</code> object into a string based on
   * the <code>TimeZone</code> set on the supplied <code>Calendar</code> object and
   * the user's language with location preferences (for example, English for the USA).
   *
   * @param calendar contains a time zone that is used for the result
   * @param timeAndDateFormat enum, affects the output format
   * @return the translated date and/or time string
   */
  public static String format(Calendar calendar, DateAndTimeFormat timeAndDateFormat) {
    // A new DateFormat per call; DateFormat instances are not thread-safe, so they are not shared.
    DateFormat dateFormat = createDateFormat(timeAndDateFormat);
    // The calendar's zone must be copied over, otherwise the formatter uses the default zone and
    // shows a different wall-clock time.
    dateFormat.setTimeZone(calendar.getTimeZone());
    return dateFormat.format(calendar.getTime());
  }

  /**
   * The locale comes from the translator, so dates follow the language chosen in the user
   * settings, not the operating system locale.
   */
  private static DateFormat createDateFormat(DateAndTimeFormat timeAndDateFormat) {
    switch (timeAndDateFormat.getType()) {
      case BOTH_DATE_AND_TIME:
        return DateFormat.getDateTimeInstance(timeAndDateFormat.getDateSize(), timeAndDateFormat.getTimeSize(), ResourceBundlePAP.TRANSLATOR.getLocale());
      case ONLY_DATE:
        return DateFormat.getDateInstance(timeAndDateFormat.getDateSize(), ResourceBundlePAP.TRANSLATOR.getLocale());
      case ONLY_TIME:
        return DateFormat.getTimeInstance(timeAndDateFormat.getTimeSize(), ResourceBundlePAP.TRANSLATOR.getLocale());
      // Reached only if the format type holds a value not handled above.
      default:
        throw new IllegalArgumentException("Invalid format " + timeAndDateFormat);
    }
  }
}
