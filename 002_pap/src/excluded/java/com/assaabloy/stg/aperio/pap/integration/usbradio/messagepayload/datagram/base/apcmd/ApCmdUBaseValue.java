/*
 * Adds unknown-value handling to the base value for unsigned types. The value -1 marks unknown,
 * and each output path replaces it with getFallbackValue (0 unless overridden) or with the unknown
 * text. Range-checked construction goes through the base constructor, while the no-argument
 * constructor produces the unknown marker.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.util.CommonStrings;
import com.assaabloy.stg.aperio.pap.util.Encodable;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.util.Locale;

/**
 * Base class for unsigned APCMD wrapper value objects (like ApCmdU8).
 */
public abstract class ApCmdUBaseValue extends ApCmdBaseValue implements Encodable {
	
    /**
     * Lies below every unsigned range, so it cannot collide with a real value.
     */
    private static final int UNKNOWN_VALUE = -1;
	/**
     * Constructor
     * 
     * @param value
     *            the value
     * @param min
     *            the minimum value
     * @param max
     *            the maximum value
     */
    ApCmdUBaseValue(final long value, final long min, final long max) {
        super(value, min, max);
    }

    ApCmdUBaseValue() {
        super(UNKNOWN_VALUE);
    }

    @Override
    public void validate(long max, String paramName) {
        // The lower bound is the fallback value, 0 by default, so an unknown value (-1) fails.
        checkRange(getFallbackValue(), max, paramName);
    }

    public boolean isWithinOneTo(long max) {
        return isInRange(1, max);
    }

    @Override
    public long getWireValue() {
        if (isUnknown()) {
            return getFallbackValue();
        } else {
            return getValue();
        }
    }

    @Override
    public boolean isUnknown() {
        return getValue() == UNKNOWN_VALUE;
    }

    @Override
    public byte[] toBytes() {
        long value = getValue();
        if (isUnknown()) {
            value = getFallbackValue();
        }
        // Requests getByteLength bytes, so an unknown ApCmdU16 encodes its fallback as two bytes.
        return ByteUtils.longToByteArray(value, getByteLength());
    }

    @Override
    public String toString() {
        if (isUnknown()) {
            return CommonStrings.UNKNOWN_VALUE_TEXT;
        } else {
            return String.valueOf(getValue());
        }
    }

    @Override
    public String toHexString() {
        if (isUnknown()) {
            return CommonStrings.UNKNOWN_VALUE_TEXT;
        }
        // Pads to two digits per byte and upper-cases the result: ApCmdU16 255 uses "%04x" and
        // gives "00FF".
        return String.format(Locale.ROOT, "%0" + (getByteLength() * 2) + "x", getValue()).toUpperCase(Locale.ROOT);
    }

    @Override
    public String toPrefixedHexString() {
        if (isUnknown()) {
            return CommonStrings.UNKNOWN_VALUE_TEXT;
        }
        // Prepends 0x to the padded form, for example 0x00FF.
        return "0x" + toHexString();
    }
}
