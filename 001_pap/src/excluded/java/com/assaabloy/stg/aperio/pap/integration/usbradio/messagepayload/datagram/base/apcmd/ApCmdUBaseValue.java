/*
 * Base for unsigned command values in which a stored -1 means "unknown" rather than a number. The
 * no-argument constructor stores that marker without range checks, while the three-argument one
 * checks min and max. When the value is unknown, isSatisfied returns true. Numeric use, such as
 * the effective value and the byte encoding, then takes the fallback value instead, and text
 * output returns the unknown text instead of digits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.util.Locale;

/**
 *  Abstract class (base) for unsigned bytes used in Aperio commands.
 */
public abstract class ApCmdUBaseValue extends ApCmdBaseValue implements Condition {

    /**
     * Marker that the no-argument constructor stores and isSatisfied compares against.
     */
    private static final int UNKNOWN_VALUE = -1;

    ApCmdUBaseValue(long value, long min, long max) {
        super(value, min, max);
    }

    ApCmdUBaseValue() {
        super(UNKNOWN_VALUE);
    }

    @Override
    public void validateWithMessage(long to, String errorMessage) {
        // The lower bound is the fallback value, which is 0 unless a subclass overrides it.
        validateRange(getFallbackValue(), to, errorMessage);
    }

    public boolean isUpTo(long to) {
        // The lower bound is 1, so a stored 0 fails here, although it passes validateWithMessage
        // with the default fallback.
        return isInRange(1, to);
    }

    @Override
    public long getEffectiveValue() {
        if (isSatisfied()) {
            return getFallbackValue();
        }
        return getStoredValue();
    }

    @Override
    public boolean isSatisfied() {
        return getStoredValue() == UNKNOWN_VALUE;
    }

    @Override
    public byte[] toByteArray() {
        long toByteArrayValue = getStoredValue();
        if (isSatisfied()) {
            toByteArrayValue = getFallbackValue();
        }

        return ByteUtils.longToByteArray(toByteArrayValue, getByteSize());
    }

    @Override
    public String toString() {
        if (isSatisfied()) {
            return MessageConstants.UNKNOWN_TEXT;
        }

        return String.valueOf(getStoredValue());
    }

    @Override
    public String toHexString() {
        if (isSatisfied()) {
            return MessageConstants.UNKNOWN_TEXT;
        }

        // Pads to two hex digits per byte. For example, byte size 2 and stored 10 give "000A".
        return String.format(Locale.ROOT, "%0" + (getByteSize() * 2) + "x", getStoredValue()).toUpperCase(Locale.ROOT);
    }

    @Override
    public String toHexStringWithPrefix() {
        if (isSatisfied()) {
            return MessageConstants.UNKNOWN_TEXT;
        }
        return "0x" + toHexString();
    }
}
