package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** 
 * Time in milliseconds, represents either a moment on the timeline (since the epoch)
 * or a duration.
 */
public class Deadline implements Serializable {

	private static final long FORMAT_VERSION = 1;
	
	public static final int MILLIS_PER_SECOND = 1000;
	
	public static final long MILLIS_PER_SECOND_LONG = 1000L;
	private static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND_LONG * 60L;
	private static final long MILLIS_PER_HOUR = MILLIS_PER_SECOND_LONG * 60L * 60L;
	private static final long MILLIS_PER_DAY = MILLIS_PER_SECOND_LONG * 60L * 60L * 24L;
	
	public static final int QUARTER_HOUR_MINUTES = 15;
	public static final int SECONDS_PER_MINUTE = 60;
	public static final int HOURS_PER_DAY = 24;
	public static final int MINUTES_PER_HOUR = 60;
	public static final int QUARTERS_PER_HOUR = MINUTES_PER_HOUR / QUARTER_HOUR_MINUTES;
	public static final int SECONDS_PER_HOUR = MINUTES_PER_HOUR * SECONDS_PER_MINUTE;

	private static final long serialVersionUID = 7100352740469918273L;
	
	/**
	 * The same field holds either an absolute epoch time or a duration, depending on which factory
	 * created the instance. Methods that read it as a duration, such as getSeconds and
	 * toDisplayString, give meaningless results on an absolute deadline.
	 */
	private final long epochMillis;

	protected Deadline(final long epochMillis) {
		this.epochMillis = epochMillis;
	}

	public long getEpochMillis() {
		return epochMillis;
	}

	public boolean isZero() {
		return epochMillis == 0L;
	}
	
	/** @return true if now is equals or greater than this deadline */
	@SuppressWarnings("unused")
	public boolean hasPassed() {
		return isReached(new SystemClock());
	}
	
	/** Creates a Deadline from configuration */
	public static Deadline deadlineFromConfiguration(final TimeoutConfiguration configuration) {
		return deadlineFromConfigurationAt(configuration, new SystemClock());
	}

	/** Creates a Deadline from configuration */
	public static Deadline deadlineFromConfigurationAt(final TimeoutConfiguration configuration, 
			final Clock clock) {
		return deadlineAfter(configuration.getTimeMilliseconds(), clock);
	}

	/** @return true if now is equals or greater than this deadline */
	public boolean isReached(final Clock clock) {
		// The deadline is reached at the exact millisecond it names. isExpired needs one more
		// millisecond, so the two differ only at equality.
		return clock.now() >= epochMillis;
	}
	
	public double getSeconds() {
		return epochMillis / (double)MILLIS_PER_SECOND;
	}
	
	public Calendar toCalendar() {
		return Clock2.toCalendar(epochMillis);
	}
	
	public boolean isAtLeastOneSecond() {
		return getSeconds() >= 1.;
	}

	/** Creates a Deadline that runs at requested time */
	public static Deadline fromSeconds(final double secondsUntilDeadline) {
		// Fractional seconds are rounded to the nearest millisecond. For example, 1.0004 gives
		// 1000 and 1.0005 gives 1001.
		return new Deadline(Math.round(secondsUntilDeadline * MILLIS_PER_SECOND));
	}
	
	/** Creates a Deadline from configuration */
	public static Deadline fromConfigurationMillis(final TimeoutConfiguration configuration) {
		return fromMillis(configuration.getTimeMilliseconds());
	}

	/** Creates a Deadline from millis */
	public static Deadline fromMillis(final long milliseconds) {
		return new Deadline(milliseconds);
	}
	
	/** @return true if now is not after this deadline */
	public boolean isPending() {
		return !isExpired(new SystemClock());
	}
	
	/** @return true if now is after this deadline */
	public boolean isExpired(final Clock clock) {
		return clock.now() > epochMillis;
	}
	
	/** Creates a Deadline from millis */
	public static Deadline deadlineFromInterval(final Deadline durationTimeline) {
		return deadlineFromIntervalAt(durationTimeline, new SystemClock());
	}

	/** Creates a Deadline from millis */
	public static Deadline deadlineFromIntervalAt(final Deadline durationTimeline,
			final Clock clock) {
		return deadlineAfter(durationTimeline.getEpochMillis(), clock);
	}
	
	/** Creates a Deadline from millis */
	public static Deadline deadlineAfter(final long millisInFuture, final Clock clock) {
		// The duration is added to the clock reading with no overflow check. A very large duration
		// wraps around to a negative time.
		return new Deadline(clock.now() + millisInFuture);
	}

	/** @return duration in milliseconds and a suffix indicating time unit */
	@Override
	public String toString() {
		return epochMillis + " milliseconds";
	}

	/** @return the duration expressed in different time units including milliseconds, seconds, minutes, hours and days.
	 * For example, "2 days and 30 minutes" */
	public String toDisplayString() {
		return formatMillis(epochMillis);
	}

	private static String formatMillis(final long millis) {
        // A zero duration shows as "0 seconds". Without this check the builder would stay empty
        // and the method would return an empty string.
        if (millis == 0) {
            return formatUnit(0, TimeUnit2.SECOND);
        }
		long unitlessMillis = millis;
		final StringBuilder builder = new StringBuilder();
		
		// Units are taken largest first, so each call only sees the remainder left by the larger
		// units. For example, 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1
		// millisecond.
		unitlessMillis = appendUnits(builder, TimeUnit2.DAY, unitlessMillis);
		unitlessMillis = appendUnits(builder, TimeUnit2.HOUR, unitlessMillis);
		unitlessMillis = appendUnits(builder, TimeUnit2.MINUTE, unitlessMillis);
		unitlessMillis = appendUnits(builder, TimeUnit2.SECOND, unitlessMillis);
		
		// Negative input fails every comparison against a positive unit size and ends up here. It
		// is printed as a raw millisecond count.
		if (unitlessMillis != 0) {
			appendSeparator(builder, unitlessMillis, TimeUnit2.MILLISECOND);
			builder.append(formatUnit(unitlessMillis, TimeUnit2.MILLISECOND));
		}
		
		return builder.toString();
	}

	/** @return milliseconds left, when millis are not enough to express any number of greater TimeUnit */
	private static long appendUnits(final StringBuilder builder, final TimeUnit2 greaterUnit, final long unitlessSource) {
		long unitlessMillis = unitlessSource;
		if (unitlessMillis >= greaterUnit.getMillis()) {
			final long unitCount = unitlessMillis / greaterUnit.getMillis();
			appendSeparator(builder, unitlessMillis, greaterUnit);
			builder.append(formatUnit(unitCount, greaterUnit));
			unitlessMillis = unitlessMillis % greaterUnit.getMillis();
		}
		return unitlessMillis;
	}

	private static void appendSeparator(final StringBuilder builder, final long unitlessSource, final TimeUnit2 unit) {
		if (!builder.toString().isEmpty()) {
			// "and" is used only when the remainder divides evenly into this unit, meaning this is
			// the last part to be printed. Otherwise a comma is used. For example, 1 day plus 30
			// minutes prints "1 day and 30 minutes".
			if (unitlessSource % unit.getMillis() == 0L) {
				builder.append(' ').append(Messages.INSTANCE.getMessage("text.and")).append(' ');
			}
			else {
				builder.append(", ");
			}
		}
	}

	private static String formatUnit(final long count, final TimeUnit2 unit) {
		if (count == 1) {
			return (count + " " + unit.getSingularName());
		} else {
			return (count + " " + unit.getPluralName());
		}
	}

	/**
	 * Constants must stay in ascending size order because formatMillis relies on that order. Names
	 * are looked up in Messages on every call, so changing the locale takes effect immediately.
	 */
	private enum TimeUnit2 {

		MILLISECOND(1, "duration.millisecond", "duration.milliseconds"),
		SECOND(MILLIS_PER_SECOND_LONG, "duration.second", "duration.seconds"),
		MINUTE(MILLIS_PER_MINUTE, "duration.minute", "duration.minutes"),
		HOUR(MILLIS_PER_HOUR, "duration.hour", "duration.hours"),
		DAY(MILLIS_PER_DAY, "duration.day", "duration.days");

		private final long millis;
		private final String singularKey;
		private final String pluralKey;

		TimeUnit2(final long amountMillis, final String singularNameKey, final String pluralNameKey) {
			millis = amountMillis;
			singularKey = singularNameKey;
			pluralKey = pluralNameKey;
		}

		private long getMillis() {
			return millis;
		}

		private String getSingularName() {
			return Messages.INSTANCE.getMessage(singularKey);
		}

		private String getPluralName() {
			return Messages.INSTANCE.getMessage(pluralKey);
		}
	}

	@Override
	public boolean equals(final Object other) {
		// Reflection compares all fields, including the static ones. In practice only epochMillis
		// distinguishes two instances.
		return EqualsBuilder.reflectionEquals(this, other);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
