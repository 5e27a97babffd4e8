/*
 * Mutable wrap-around counter over the range 0 to 7. next advances the value and wraps 7 back to
 * 0, previous reports the value before the current one without changing it, and reset returns to
 * 0. Equality and hashing use the current value, so a counter's hash changes as it advances.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import org.apache.commons.lang.Validate;


/**
 * Keeps track of a current sequence number.
 */
public class SequenceCounter {

    private static final int MIN_SEQUENCE = 0x0;
    private static final int MAX_SEQUENCE = 0x7;

    private int value;

    public SequenceCounter() {
        this(MIN_SEQUENCE);
    }

    public SequenceCounter(int startValue) {
        checkSequence(startValue);
        this.value = startValue;
    }

    /**
     * Public and static, so any sequence number can be checked without a counter; anything outside
     * 0..7 raises IllegalArgumentException.
     */
    public static void checkSequence(int value) {
        Validate.isTrue(value >= MIN_SEQUENCE && value <= MAX_SEQUENCE, "Illegal sequence number: " + value);
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Leaves the state unchanged: at 0 it answers 7, and at 3 it answers 2.
     */
    public int previous() {
        if (value == MIN_SEQUENCE) {
            return MAX_SEQUENCE;
        }

        return value - 1;
    }
    
    /**
     * For example, 6 steps to 7 and then 7 steps back to 0.
     */
    public void next() {
        if (value == MAX_SEQUENCE) {
            value = MIN_SEQUENCE;
        } else {
            value++;
        }
    }
    
    public void reset() {
        value = MIN_SEQUENCE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SequenceCounter that = (SequenceCounter) o;
        return value == that.value;
    }

    /**
     * The hash follows mutable state, so a counter used as a hash key cannot be found after next
     * or reset.
     */
    @Override
    public int hashCode() {
        return value;
    }
}
