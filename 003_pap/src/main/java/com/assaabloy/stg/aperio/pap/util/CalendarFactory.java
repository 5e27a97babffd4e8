/*
 * Creates Calendar instances either for the current moment in UTC or the default zone, or for a
 * given UTC instant or UTC date and time.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarFactory {

  private CalendarFactory () {
    // No-op
  }

  public static Calendar createCalendarWithCurrentTimeAndUtcTimeZone(){
    return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
  }

  public static Calendar createCalendarWithCurrentTimeAndLocalTimeZone(){
    return Calendar.getInstance();
  }

  public static Calendar createCalendarWithUtcTimeZone(long utcInMilliseconds){
    Calendar calendar = createCalendarWithCurrentTimeAndUtcTimeZone();
    calendar.setTimeInMillis(utcInMilliseconds);
    return calendar;
  }

  public static Calendar createCalendarWithUtcTimeZone (
      int year, int month, int dayOfMonth, int hourOfDay, int minute, int second) {
    Calendar calendar = createCalendarWithCurrentTimeAndUtcTimeZone();
    // clear() wipes the current time first, so the unset milliseconds are zero rather than left
    // over from now.
    calendar.clear();
    // Callers pass months 1 to 12; Calendar counts from 0, so month 1 becomes JANUARY.
    calendar.set(year, month - 1, dayOfMonth, hourOfDay, minute, second);
    return calendar;
  }
}
