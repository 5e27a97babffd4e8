/*
 * Holds one immutable millisecond value that serves either as a duration or, once a Clock's now()
 * is added, as an absolute deadline compared against later clock readings. Static factories build
 * durations from seconds, milliseconds or a TimeoutConfiguration and turn durations into
 * deadlines. Overloads taking a Clock let callers supply the time, while the others use a new
 * SystemClock. The formatting methods split the value into days, hours, minutes, seconds and
 * milliseconds and render them with translated unit names from ResourceBundlePAP.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TimeWrapper implements Serializable {

  private final static long MILLISECOND             =          1L;
  public  final static int MILLISECONDS_PER_SECOND_INT = 1_000;
  public  final static long MILLISECONDS_PER_SECOND =     1_000L;
  private final static long MILLISECONDS_PER_MINUTE =    60_000L;
  private final static long MILLISECONDS_PER_HOUR   = 3_600_000L;
  private final static long MILLISECONDS_PER_DAY    = 86_400_000L;

  public  final static int MINUTES_PER_QUARTER  =  15;
  public  final static int SECONDS_PER_MINUTE   =  60;
  public  final static int HOURS_PER_DAY        =  24;
  public  final static int MINUTES_PER_HOUR     =  60;
  public  final static int QUARTERS_PER_HOUR    =   4;
  public  final static int SECONDS_PER_HOUR     = 3_600;

  /**
   * Either a length of time or a point in time in the same units as Clock.now(); nothing in the
   * class records which.
   */
  private final long milliseconds;

  protected TimeWrapper(long milliseconds) {
    this.milliseconds = milliseconds;
  }

  public long getMilliseconds() {
    return milliseconds;
  }

  public boolean isZero() {
    return milliseconds == 0;
  }

  public boolean hasPassedOrIsEqual() {
    return hasPassedOrIsEqual(new SystemClock());
  }

  public boolean hasPassedOrIsEqual(Clock clock) {
    return hasPassedOrIsEqual(clock.now());
  }

  /**
   * Inclusive: a deadline of 5000 counts as reached at 5000, whereas hasPassed needs 5001.
   */
  public boolean hasPassedOrIsEqual(long milliseconds) {
    return milliseconds >= this.milliseconds;
  }

  public boolean hasPassed(Clock clock) {
    return hasPassed(clock.now());
  }

  public boolean hasPassed(long milliseconds) {
    return milliseconds > this.milliseconds;
  }

  public double convertToDoubleSeconds() {
    return ((double)milliseconds/MILLISECONDS_PER_SECOND);
  }

  public Calendar getUtcCalender() {
    return CalendarFactory.createCalendarWithUtcTimeZone(milliseconds);
  }

  /**
   * Inclusive, so exactly 1000 milliseconds already counts as more than a second.
   */
  public boolean isMoreThanASecond() {
    return convertToDoubleSeconds() >= 1;
  }

  // ********** static factory METHODS **********

  public static TimeWrapper setSeconds(double seconds) {
    // Fractions of a millisecond are rounded, so 0.0004 seconds becomes a zero duration.
    return new TimeWrapper(Math.round(seconds * MILLISECONDS_PER_SECOND));
  }

  public static TimeWrapper setMilliseconds(long milliseconds) {
    return new TimeWrapper(milliseconds);
  }

  public static TimeWrapper addSystemCurrentTimeMillis(TimeWrapper timeWrapper) {
    return addSystemCurrentTimeMillis(timeWrapper, new SystemClock());
  }

  public static TimeWrapper addSystemCurrentTimeMillis(TimeWrapper timeWrapper, Clock clock) {
    // Adds the duration to the clock's current reading; for example, a 3000 ms duration at now() =
    // 10000 gives a deadline of 13000.
    return new TimeWrapper(clock.now() + timeWrapper.getMilliseconds());
  }

  /** A deadline the configured time from now. */
  public static TimeWrapper deadlineFromConfiguration(TimeoutConfiguration configuration) {
    return deadlineFromConfigurationAt(configuration, new SystemClock());
  }

  public static TimeWrapper deadlineFromConfigurationAt(TimeoutConfiguration configuration, Clock clock) {
    return addSystemCurrentTimeMillis(fromConfigurationMillis(configuration), clock);
  }

  /** The configured time as a duration. */
  public static TimeWrapper fromConfigurationMillis(TimeoutConfiguration configuration) {
    return setMilliseconds(configuration.getTimeMilliseconds());
  }

  /** @return true if now is not after this deadline */
  public boolean isPending() {
    return !hasPassed(new SystemClock());
  }

  // ********** STRING FORMATTING **********

  @Override
  public String toString() {
    return milliseconds + " milliseconds";
  }

  public String getFormattedString() {
    return formatTime(milliseconds);
  }

  /**
   * The value is peeled from the largest unit down, each unit taking what it can and passing on
   * the remainder. For 3,723,000 ms, days are skipped, hours give 1 with 123,000 left, minutes
   * give 2 with 3,000 left, and seconds give 3 with 0 left, so the result reads "1 hour, 2 minutes
   * and 3 seconds", with the unit words and the joining word taken from the translations. A
   * negative value fails every unit check and is shown only as milliseconds.
   */
  private String formatTime(long milliseconds) {
    if (milliseconds == 0) {
      // Eg. "0 seconds"
      return getUnitsTranslated(0, TimeFormat.SECOND);
    }

    StringBuilder formattedTime = new StringBuilder("");

    long remainingTime = milliseconds;
    remainingTime = appendFormattedTimeTypeAndReturnRemainingTime(formattedTime, TimeFormat.DAY, remainingTime);
    remainingTime = appendFormattedTimeTypeAndReturnRemainingTime(formattedTime, TimeFormat.HOUR, remainingTime);
    remainingTime = appendFormattedTimeTypeAndReturnRemainingTime(formattedTime, TimeFormat.MINUTE, remainingTime);
    remainingTime = appendFormattedTimeTypeAndReturnRemainingTime(formattedTime, TimeFormat.SECOND, remainingTime);
    // Milliseconds appear only when some are left, so whole seconds never end in "0 milliseconds".
    if (remainingTime != 0) {
      appendSeparatorIfNeeded(formattedTime, remainingTime, TimeFormat.MILLISECOND);
      formattedTime.append(getUnitsTranslated(remainingTime, TimeFormat.MILLISECOND));
    }
    return formattedTime.toString();
  }

  private long appendFormattedTimeTypeAndReturnRemainingTime(StringBuilder sb, TimeFormat type, long milliseconds) {
    long remainingTime = milliseconds;
    if (remainingTime >= type.getMilliseconds()) {
      long typeUnits = remainingTime / type.getMilliseconds(); // Get amount of x. Eg. days.
      remainingTime %= type.getMilliseconds();  // Remaining milliseconds after removing x. Eg. remaining milliseconds after days calculation.
      appendSeparatorIfNeeded(sb, remainingTime, type);
      sb.append(getUnitsTranslated(typeUnits, type));
    }
    return remainingTime;
  }

  /**
   * For units above a millisecond, the remainder passed in is already smaller than the unit, so
   * the modulo is zero only when nothing is left. That makes this unit the last one, joined with
   * the translated "text.and"; otherwise a comma is used. For MILLISECOND the modulo is always
   * zero, so milliseconds are always joined with "and" when text precedes them.
   */
  private void appendSeparatorIfNeeded(StringBuilder sb, long remainingMilliseconds, TimeFormat type) {
    if (!sb.toString().isEmpty()) {
      if ((remainingMilliseconds % type.getMilliseconds()) == 0) {
        sb.append(' ').append(ResourceBundlePAP.TRANSLATOR.translate("text.and")).append(' ');
      } else {
        sb.append(", ");
      }
    }
  }

  /**
   * Only exactly 1 takes the singular key; 0 and negative counts use the plural, as in "0
   * seconds".
   */
  private String getUnitsTranslated(long numberOf, TimeFormat type) {
    if (numberOf == 1) {
      return numberOf + " " + type.getTranslatedSingularString();
    }
    return numberOf + " " + type.getTranslatedPluralString();
  }

  private enum TimeFormat {
    MILLISECOND (TimeWrapper.MILLISECOND, "duration.millisecond", "duration.milliseconds"),
    SECOND (MILLISECONDS_PER_SECOND, "duration.second", "duration.seconds"),
    MINUTE (MILLISECONDS_PER_MINUTE, "duration.minute", "duration.minutes"),
    HOUR (MILLISECONDS_PER_HOUR, "duration.hour", "duration.hours"),
    DAY (MILLISECONDS_PER_DAY, "duration.day", "duration.days");

    private final long milliseconds;
    private final String singularTranslationString;
    private final String pluralTranslationString;

    private TimeFormat(long milliseconds, String singularTranslationString, String pluralTranslationString) {
      this.milliseconds = milliseconds;
      this.singularTranslationString = singularTranslationString;
      this.pluralTranslationString = pluralTranslationString;
    }

    private long getMilliseconds() {
      return milliseconds;
    }

    private String getTranslatedSingularString() {
      return ResourceBundlePAP.TRANSLATOR.translate(singularTranslationString);
    }

    private String getTranslatedPluralString() {
      return ResourceBundlePAP.TRANSLATOR.translate(pluralTranslationString);
    }

  }

  // ********** EQUALS AND HASHCODE **********
  @Override
  public boolean equals(Object o) {
    // Reflection compares the non-static fields, so two instances are equal when their
    // milliseconds match.
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }

}
