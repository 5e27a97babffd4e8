package com.assaabloy.stg.commons.util;

/**
 * A closed range of comparable values: both ends belong to it.
 */
public class Range<T extends Comparable<T>> {

    private final T low;
    private final T high;

    public Range(T low, T high) {
        this.low = low;
        this.high = high;
    }

    /**
     * E.g. the range 1 to 48 includes 1 and 48, not 0 or 49.
     */
    public boolean includes(T value) {
        // A range whose low is above its high includes nothing.
        return low.compareTo(value) <= 0 && high.compareTo(value) >= 0;
    }

    public boolean includes(Range<T> range) {
        // A closed range holding both ends of another holds every value between them.
        return includes(range.low) && includes(range.high);
    }

    @Override
    public String toString() {
        return "[" + low + ", " + high + "]";
    }
}
