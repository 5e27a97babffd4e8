package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * <p>
 * Represents base value of Aperio command.
 */
public abstract class ApCmdBaseValue extends ApCmdDatagram implements Encodable, Comparable {

    protected static final int DEFAULT_LENGTH = 2;
    private static final int ZERO_VALUE = 0;
    private static final int MAX_SIZE_ONE_NIBBLE = 0x0F;

    private final long value;

    /**
     *
     * @param val The value if specified integer.
     * @param min The minimum value for the integer.
     * @param max The maximum value for the integer.
     */
    public ApCmdBaseValue(long val, long min, long max) {
        // Both bounds are inclusive, so a value equal to min or max is accepted; anything outside
        // throws before the field is set.
        Preconditions.requireCondition(val >= min, () -> "Illegal value: " + val + ", min value: " + min);
        Preconditions.requireCondition(val <= max, () -> "Illegal value: " + val + ", max value: " + max);

        this.value = val;
    }

    /**
     * Value
     *
     * @param val The value for the object.
     */
    public ApCmdBaseValue(long val) {
        // No range check here, so subclasses can store a marker value outside the normal range.
        this.value = val;
    }

    abstract long getMaxValue();

    abstract int getByteSize();

    abstract int getBitShift();

    public abstract long getEffectiveValue();

    public abstract byte[] toByteArray();

    public abstract String toHexString();

    public abstract String toHexStringWithPrefix();

    public abstract void validateWithMessage(long to, String errorMessage);

    /**
     * Checks that the value is inside the range up to the given maximum.
     *
     * @param to Max value for the range.
     */
    public void validate(long to) {
        // An empty message is passed, so failures from this call carry no caller context.
        validateWithMessage(to, "");
    }

    /**
     * Validates value range.
     *
     * @param from The starting value of the range.
     * @param to The ending value of the range.
     * @param errorMessage The error message.
     */
    public void validateRange(long from, long to, String errorMessage) {
        ApCmdValueUtils.checkRange(value, from, to, errorMessage);
    }

    /**
     * Validates value range.
     *
     * @param from The starting value of the range.
     * @param to The ending value of the range.
     */
    public void validateRange(long from, long to) {
        validateRange(from, to, getClass().getSimpleName() + " value");
    }

    boolean isInRange(long from, long to) {
        return ApCmdValueUtils.isInRange(value, from, to);
    }

    public void validateUpTo(long to) {
        validateUpTo(to, "");
    }

    /**
     * Validates value range, Max value is specified.
     *
     * @param to Maximum value.
     * @param errorMessage The error message.
     */
    public void validateUpTo(long to, String errorMessage) {
        // The lower bound is 1, not 0, so a zero value fails validateUpTo even when it is within
        // the type's range.
        validateRange(1, to, errorMessage);
    }

    public void validateFrom(long from, String errorMessage) {
        validateRange(from, getMaxValue(), errorMessage);
    }

    public void validateFrom(long from) {
        validateFrom(from, "");
    }

    /**
     * Range check for base value.
     *
     * @param from The low limit of the range.
     * @param to The high limit of the range.
     * @return true if value is withing specified range, false otherwise.
     */
    public boolean isWithinRange(long from, long to) {
        return isInRange(from, to);
    }

    /**
     * Gets the value as given to the constructor.
     *
     * @return This object base value.
     */
    public long getStoredValue() {
        return value;
    }

    /**
     * Gets value as integer. This is effective value, might be default value and not the provided value.
     *
     * @return This objects value as integer.
     */
    public int getIntValue() {
        // Narrowing cast; an effective value above the int range wraps, for example 0xFFFFFFFF
        // becomes -1.
        return (int) getEffectiveValue();
    }

    /**
     * Checks if base value equals zero.
     *
     * @return True if value equals zero, false otherwise.
     */
    public boolean isZero() {
        // Compares the stored value, not the effective one, so a marker value that maps to a
        // fallback of 0 is not reported as zero.
        return getStoredValue() == ZERO_VALUE;
    }

    /**
     * Checks if base value larger then zero.
     *
     * @return True if value larger then zero, false otherwise.
     */
    public boolean isPositive() {
        return getStoredValue() > 0;
    }

    /**
     * Gets upper bits of value.
     *
     * @return Upper bits of value.
     */
    public int getUpperBits() {
        // Example: effective value 0x1234 with a bit shift of 8 gives 0x12.
        return (int) (getEffectiveValue() >> getBitShift());
    }

    /**
     * Gets low nibble of value.
     *
     * @return Low nibble of value.
     */
    public int getLowNibble() {
        // Masks to the lowest four bits; for example 0xAB gives 0xB.
        return (int) getEffectiveValue() & MAX_SIZE_ONE_NIBBLE;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{this});
    }

    public String toDebugString() {
        return this + " " + TextUtils.bracket((Object) TextUtils.quote((Object) toHexString()));
    }

    public int compareByFields(ApCmdBaseValue other) {
        // Compares field by field through reflection, so the order follows the declared fields of
        // the concrete class.
        return CompareToBuilder.reflectionCompare(this, other);
    }

    long getFallbackValue() {
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when given an object that is not an ApCmdBaseValue.
        return compareByFields((ApCmdBaseValue) other);
    }
}
