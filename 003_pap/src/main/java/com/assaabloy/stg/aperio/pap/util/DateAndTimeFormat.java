/*
 * Enumerates the DateFormat styles for date and time used by the package: each constant pairs a
 * kind (both, date only, time only) with a date style and a time style.
 */
package com.assaabloy.stg.aperio.pap.util;

import java.text.DateFormat;

public enum DateAndTimeFormat {

    LONG_DATE_AND_LONG_TIME(Type.BOTH_DATE_AND_TIME, DateFormat.LONG),
    LONG_DATE_AND_MEDIUM_TIME(Type.BOTH_DATE_AND_TIME, DateFormat.LONG, DateFormat.MEDIUM),
    LONG_DATE_AND_SHORT_TIME(Type.BOTH_DATE_AND_TIME, DateFormat.LONG, DateFormat.SHORT),
    LONG_HOUR_AND_ZONE(Type.ONLY_TIME, DateFormat.LONG),
    MEDIUM_HOUR(Type.ONLY_TIME, DateFormat.MEDIUM),
    SHORT_TIME(Type.ONLY_TIME, DateFormat.SHORT);

    enum Type {
        BOTH_DATE_AND_TIME,
        ONLY_DATE,
        ONLY_TIME;
    }

    /**
     * One style is used for both parts, e.g. LONG_DATE_AND_LONG_TIME gets LONG for date and time.
     */
    DateAndTimeFormat(final Type type, final int size) {
        this(type, size, size);
    }

    /**
     * For ONLY_TIME constants a date style is still stored; it is up to the caller whether to read
     * it.
     */
    DateAndTimeFormat(final Type type, final int dateSize, final int timeSize) {
        this.type = type;
        this.dateSize = dateSize;
        this.timeSize = timeSize;
    }

    private final Type type;
    private final int dateSize;
    private final int timeSize;

    Type getType() {
        return type;
    }

    int getDateSize() {
        return dateSize;
    }

    int getTimeSize() {
        return timeSize;
    }
}
