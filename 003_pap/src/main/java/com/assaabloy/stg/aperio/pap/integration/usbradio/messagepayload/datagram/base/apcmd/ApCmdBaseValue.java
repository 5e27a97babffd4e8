/*
 * Abstract base for the numeric command values, holding a single long. Subclasses supply the
 * width, the maximum, the byte form and the hex form. The range and zero checks all route to
 * ApCmdHelper with this stored value. Values convert to a command as one U8 per byte and compare
 * by reflection.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;

public abstract class ApCmdBaseValue extends ApCmd implements ApCmdDataType, Comparable<ApCmdBaseValue> {
    private static final int ZERO_VALUE = 0;
    private static final int MAX_SIZE_ONE_NIBBLE = 0x0F;
    private final long value;

    /**
     * Validate.isTrue throws IllegalArgumentException when the value falls outside the inclusive
     * range, so the object is never built with such a value.
     */
    public ApCmdBaseValue(long value, long typeMinValue, long typeMaxValue) {
        Validate.isTrue(value >= typeMinValue, "Illegal value: " + value + ", min value: " + typeMinValue);
        Validate.isTrue(value <= typeMaxValue, "Illegal value: " + value + ", max value: " + typeMaxValue);
        this.value = value;
    }

    /**
     * No range check is done, so the stored value may lie outside the subclass's type range.
     */
    public ApCmdBaseValue(long unknownValue) {
        this.value = unknownValue;
    }

    abstract long getTypeMaxValue();

    abstract int getNumberOfBytes();

    abstract int getNibbleLength();

    public abstract long toLong();

    public abstract byte[] toByteRepresentation();

    public abstract String toHex();

    public abstract String toHexExtended();

    public abstract void validateMaxValue(long maxValue, String infoValue);

    public void validateMaxAndMiniValue(long minValue, long maxValue, String infoValue) {
        ApCmdHelper.validateValueIsWithinRange(value, minValue, maxValue, infoValue);
    }

    boolean isValueWithinRange(long minValue, long maxValue) {
        return ApCmdHelper.isValueWithinRange(value, minValue, maxValue);
    }

    /**
     * The lower bound of 1 is what rejects zero, and maxValue is inclusive.
     */
    public void validateNotZeroAndMaxValue(long maxValue) {
        validateNotZeroAndMaxValue(maxValue, "");
    }

    public void validateNotZeroAndMaxValue(long maxValue, String info) {
        validateMaxAndMiniValue(1, maxValue, info);
    }

    /**
     * Uses the subclass's type maximum as the upper bound, so only the minimum is really chosen by
     * the caller.
     */
    public void validateMinValue(long minValue, String infoValue) {
        validateMaxAndMiniValue(minValue, getTypeMaxValue(), infoValue);
    }

    public void validateMinValue(long minValue) {
        validateMinValue(minValue, "");
    }

    public void validateMaxValue(long maxValue) {
        validateMaxValue(maxValue, "");
    }

    public boolean isBetweenValues(long minValue, long maxValue) {
        return isValueWithinRange(minValue, maxValue);
    }

    public void validateMaxAndMiniValue(long minValue, long maxValue) {
        validateMaxAndMiniValue(minValue, maxValue, getClass().getSimpleName() + " value");
    }

    public long getValue() {
        return value;
    }

    /**
     * The narrowing cast keeps only the low 32 bits. For example, a toLong of 0xFFFFFFFF becomes
     * -1.
     */
    public int toInt() {
        return (int) toLong();
    }

    /**
     * Checks the stored field, not toLong().
     */
    public boolean isZero() {
        return this.value == ZERO_VALUE;
    }

    long getZeroValue() {
        return ZERO_VALUE;
    }

    /**
     * Shifts right by the subclass's getNibbleLength without masking. If that length is 4, a value
     * of 0xAB gives 0xA, while wider values keep all their higher bits.
     */
    public int firstNibble() {
        return (int) (toLong() >> getNibbleLength());
    }

    /**
     * Masks the low four bits, so 0xAB gives 0xB.
     */
    public int lastNibble() {
        return ((int) toLong() & MAX_SIZE_ONE_NIBBLE);
    }

    /**
     * ConvertToApCmd carries unsigned values only, so the value goes in as its bytes, one U8 each.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(ApCmdHelper.toU8Array(toByteRepresentation()));
    }

    public String toDebugInfo() {
        return toString() + " " + GlobalFunctions.addBrackets(GlobalFunctions.addQuotationMarks(toHex()));
    }

    /**
     * reflectionCompare compares the fields one by one, including value and any fields the
     * subclass adds.
     */
    @Override
    public int compareTo(ApCmdBaseValue o) {
        return CompareToBuilder.reflectionCompare(this, o);
    }
}
