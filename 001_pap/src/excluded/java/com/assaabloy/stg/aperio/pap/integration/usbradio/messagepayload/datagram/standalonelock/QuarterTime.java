/*
 * Converts a quarter-of-day index, four per hour up to 95, into an hour and minute and formats it
 * as "HH:mm". validateRange is the static check that office-hours code runs before storing a start
 * and end pair.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Quarter-of-day index to hour and minute conversion.
 */
public class QuarterTime
{
  private final int hour;
  private final int minute;

  /**
   * Index 95 is 23:45, the last quarter of the day.
   */
  static private final int       MAX_QUARTER      = 95;

  public QuarterTime( final ApCmdU8 quarter )
  {
    validateQuarter( quarter );
    final int value = quarter.toInt();
    hour = value / 4;
    // For example, index 37 gives hour 9 and minute 15.
    minute = (value % 4) * 15;
  }
  
  /**
   * 
   * @throws NullPointerException if start or end is null
   * @param start quarter
   * @param end quarter
   */
  public static void validateRange(final ApCmdU8 start, final ApCmdU8 end)
  {
    validateQuarter( start );
    validateQuarter( end );
    // Requires at least one positive value and two different values. For example, start 0 and end
    // 0 is rejected, while start 32 and end 68 (08:00 to 17:00) passes.
    Validate.isTrue(
        (start.isPositive() || end.isPositive()) && !start.equals( end ),
        "Start quarter can never be equal to end quarter" );
  }

  private static void validateQuarter( final ApCmdU8 quarter )
  {
    quarter.validateWithMessage( MAX_QUARTER, "Invalid quarter" );
  }
  
  public int getHour()
  {
    return hour;
  }

  public int getMinute()
  {
    return minute;
  }

  private static Calendar toCalendar(final int hour, final int minute)
  {
    // Only the hour and minute are set on the current calendar, and the "HH:mm" format ignores the
    // other fields.
    final Calendar calendar = Calendar.getInstance();
    calendar.set( Calendar.HOUR_OF_DAY, hour);
    calendar.set( Calendar.MINUTE, minute);
    return calendar;
  }

  @Override
  public String toString()
  {
    return new SimpleDateFormat( "HH:mm" ).format(toCalendar( hour, minute).getTime());
  }
}
