/*
 * Lists the offset transitions of a time zone, starting at the first one near the start of a given
 * year, as Calendars in that zone. The start is aligned so the list opens with a transition into
 * summer time: if the first transition after January 1 is an overlap, the search steps back to the
 * one before it. Each later entry comes from asking the zone rules for the next transition after
 * the previous entry, so the list is in time order. At most two transitions per requested period
 * are returned, fewer if the rules run out.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.commons.lang.Validate;

public class DayLightSavingUtil {

  public static final DayLightSavingUtil INSTANCE = new DayLightSavingUtil();

  private DayLightSavingUtil() {
  }

  /**
   * A null zone or a count of zero or less fails Validate with IllegalArgumentException; a zone
   * whose rules have no transitions gives an empty list.
   */
  public List<Calendar> getDstTransitions(TimeZone timeZone, int firstYear,
      int maxNumberOfPeriods) {
    Validate.notNull(timeZone, "Invalid Paramenters");
    Validate.isTrue(maxNumberOfPeriods > 0, "Invalid Paramenters");
    List<Calendar> dstTransitions = new ArrayList<>();
    // A period is one start and one end, so 3 periods ask for up to 6 transitions.
    int maxNumberOfDstTransitions = maxNumberOfPeriods * 2;
    Calendar calendar = getFirstDayOfYear(timeZone, firstYear);
    Optional<Calendar> firstDstTransition = getFirstTransition(timeZone, calendar);
    if (firstDstTransition.isPresent()) {
      calendar = firstDstTransition.get();
      dstTransitions.add(calendar);
      // Starts at 1 because the first transition is already in the list.
      for (int i = 1; i < maxNumberOfDstTransitions; i++) {
        Optional<Calendar> nextDstTransition = getNextDstTransition(timeZone, calendar);
        if (nextDstTransition.isPresent()) {
          calendar = nextDstTransition.get();
          dstTransitions.add(calendar);
        } else {
          // The rules have no further transition, so the list is shorter than asked.
          break;
        }
      }
      return dstTransitions;
    } else {
      return dstTransitions;
    }
  }

  private Calendar getFirstDayOfYear(TimeZone zone, int year) {
    // Midnight of January 1 in UTC; setTimeZone keeps that instant, so the search starts at UTC
    // midnight, not local midnight.
    Calendar firstDayOYear = CalendarFactory.createCalendarWithUtcTimeZone(year, 1, 1, 0, 0, 0);
    firstDayOYear.setTimeZone(zone);
    return firstDayOYear;
  }

  private Optional<Calendar> getFirstTransition(TimeZone zone, Calendar calendar) {
    // nextTransition returns the first offset change strictly after the instant, or null if none;
    // any offset change counts, not only daylight saving.
    Optional<ZoneOffsetTransition> zoneNextDstTransition =
        Optional.ofNullable(zone.toZoneId().getRules().nextTransition(
        calendar.toInstant()));
    if (!zoneNextDstTransition.isPresent()) {
      return Optional.empty();
    }
    // When DST is already in effect on January 1, as in a southern zone, the first transition of
    // the year ends it, so the previous transition is used and the list starts in the prior year.
    if (isEndDateForDstPeriod(zoneNextDstTransition.get())) {
      return getPreviousDstTransition(zone, calendar);
    } else {
      return createDstTransition(zone, zoneNextDstTransition);
    }

  }

  private boolean isEndDateForDstPeriod(ZoneOffsetTransition zoneOffsetTransition) {
    // An overlap is a transition where the offset drops and clocks go back, which is read here as
    // a DST end.
    return zoneOffsetTransition.isOverlap();
  }

  private Optional<Calendar> getPreviousDstTransition(TimeZone zone, Calendar calendar) {
    return createDstTransition(zone,
        Optional.ofNullable(zone.toZoneId().getRules().previousTransition(calendar.toInstant())));
  }

  private Optional<Calendar> getNextDstTransition(TimeZone zone, Calendar calendar) {
    return createDstTransition(zone,
        Optional.ofNullable(zone.toZoneId().getRules().nextTransition(calendar.toInstant())));
  }

  private Optional<Calendar> createDstTransition(TimeZone zone,
      Optional<ZoneOffsetTransition> zoneOffsetTransition) {
    return zoneOffsetTransition.map(nextDstTransition -> createTimeStamp(zone, nextDstTransition));
  }

  private Calendar createTimeStamp(TimeZone zone, ZoneOffsetTransition zoneOffsetTransition) {
    // The default zone from getInstance is replaced after the instant is set; the instant stays
    // the same.
    Calendar nextTransition = Calendar.getInstance();
    nextTransition.setTimeInMillis(zoneOffsetTransition.getInstant().toEpochMilli());
    nextTransition.setTimeZone(zone);
    return nextTransition;
  }


}
