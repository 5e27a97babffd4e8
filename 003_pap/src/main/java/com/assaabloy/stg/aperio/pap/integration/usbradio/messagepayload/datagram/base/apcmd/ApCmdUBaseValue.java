package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.commons.util.ByteUtils;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Classes that extends this class are using an unsigned integer with a maximum value. Other integers representations of primitive data types like
 * signed integer will be casted to long and always have minimum value of 0.
 */
public abstract class ApCmdUBaseValue extends ApCmd implements ApCmdDataType, Comparable<ApCmdUBaseValue>, UnknownInterface {

    private static final int ZERO_VALUE = 0;
    /**
     * Unknown is stored as -1, which the validating constructor can never produce, so it cannot
     * clash with a real value.
     */
    private static final int UNKNOWN_VALUE = -1;
    private static final int MAX_SIZE_ONE_NIBBLE = 15;

    private final long value;

    /**
     * getTypeMaxValue is called from this constructor before the subclass is initialized, so
     * subclasses must return a constant that does not depend on their own fields.
     */
    ApCmdUBaseValue(long value) {
        Validate.isTrue(value >= 0, "Illegal value: " + value + ", no negative values are allowed");
        long typeMaxValue = getTypeMaxValue();
        Validate.isTrue(value <= typeMaxValue, "Illegal value: " + value + ", max value: " + typeMaxValue);
        this.value = value;
    }

    /**
     * Subclasses use this only for their UNKNOWN instances.
     */
    ApCmdUBaseValue() {
        value = UNKNOWN_VALUE;
    }

    public void validateNotZeroAndMaxValue(long maxValue) {
        validateNotZeroAndMaxValue(maxValue, "");
    }

    public void validateNotZeroAndMaxValue(long maxValue, String info) {
        validateMaxAndMiniValue(1, maxValue, info);
    }

    /** Only between 1 and max value */
    public boolean isValueWithinRangeOfOneAndMaxValue(long maxValue) {
        return isValueWithinRange(1, maxValue);
    }

    public void validateMinValue(long minValue, String infoValue) {
        validateMaxAndMiniValue(minValue, getTypeMaxValue(), infoValue);
    }

    public void validateMinValue(long minValue) {
        validateMinValue(minValue, "");
    }

    public void validateMaxValue(long maxValue, String infoValue) {
        validateMaxAndMiniValue(ZERO_VALUE, maxValue, infoValue);
    }

    public void validateMaxValue(long maxValue) {
        validateMaxValue(maxValue, "");
    }

    public boolean isBetweenValues(long minValue, long maxValue) {
        return isValueWithinRange(minValue, maxValue);
    }

    public void validateMaxAndMiniValue(long minValue, long maxValue, String infoValue) {
        ApCmdHelper.validateValueIsWithinRange(this.value, minValue, maxValue, infoValue);
    }

    boolean isValueWithinRange(long minValue, long maxValue) {
        return ApCmdHelper.isValueWithinRange(this.value, minValue, maxValue);
    }

    public void validateMaxAndMiniValue(long minValue, long maxValue) {
        validateMaxAndMiniValue(minValue, maxValue, getClass().getSimpleName() + " value");
    }

    /**
     * Defines the maximum value that return value can have
     * 
     * @return Max value of this type
     */
    abstract long getTypeMaxValue();

    abstract int getNumberOfBytes();

    abstract int getNibbleLength();

    /**
     * Unknown maps to 0 here, whereas getValue returns the raw -1.
     */
    public long toLong() {
        if (isUnknown()) {
            return ZERO_VALUE;
        }
        return value;
    }

    public long getValue() {
        return value;
    }

    /**
     * Narrowing cast: U32 values above Integer.MAX_VALUE come out negative, e.g. 4294967295
     * becomes -1.
     */
    public int toInt() {
        return (int) toLong();
    }

    /**
     * Checks the raw value, so an unknown instance is not zero even though toLong returns 0 for
     * it.
     */
    public boolean isZero() {
        return value == 0L;
    }

    /**
     * Checks the raw value, so an unknown instance is not positive.
     */
    public boolean isPositive() {
        return value > 0L;
    }

    @Override
    public boolean isUnknown() {
        return value == UNKNOWN_VALUE;
    }

    /**
     * Shifts by the subclass nibble length so that only the top four bits remain.
     */
    public int firstNibble() {
        return (int) (toLong() >> getNibbleLength());
    }

    /**
     * Masks with 15 to keep the lowest four bits, e.g. 0xAB gives 0xB.
     */
    public int lastNibble() {
        return (int) toLong() & MAX_SIZE_ONE_NIBBLE;
    }

    public byte[] toByteRepresentation() {
        // Unknown is written as zero so the output keeps the type's fixed width.
        long valueToConvert = value;
        if (isUnknown()) {
            valueToConvert = ZERO_VALUE;
        }
        return ByteUtils.longToByteArray(valueToConvert, getNumberOfBytes());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this);
    }

    /**
     * @return The unknown text if this object is unknown, otherwise the decimal value
     */
    @Override
    public String toString() {
        if (isUnknown()) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        return String.valueOf(value);
    }

    /**
     * {@link String#toUpperCase()} is called to get uppercase hex characters
     *
     * @return Returns the current value in hex representation e.g. "FF"
     */
    public String toHex() {
        if (isUnknown()) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        // Zero-pads to two hex digits per byte, e.g. a U16 of 10 gives "000A".
        return String.format(ResourceBundlePAP.TRANSLATOR.getLocale(), "%0" + getNumberOfBytes() * 2 + "x", value).toUpperCase();
    }

    /**
     * Extends the {@link #toHex()} hex description to 0x description
     *
     * @return 0x + {@link #toHex()}
     */
    public String toHexExtended() {
        if (isUnknown()) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        return "0x" + toHex();
    }

    public String toDebugInfo() {
        return toString() + " " + GlobalFunctions.addBrackets(GlobalFunctions.addQuotationMarks(toHex()));
    }

    @Override
    public int compareTo(ApCmdUBaseValue o) {
        // Reflection compares the value field, so unknown (-1) sorts before every real value.
        return CompareToBuilder.reflectionCompare(this, o);
    }
}
