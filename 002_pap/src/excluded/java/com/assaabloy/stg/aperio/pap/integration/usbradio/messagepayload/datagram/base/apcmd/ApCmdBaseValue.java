/*
 * Holds one integer value of the APCMD protocol and gives each wrapper type a shared set of range
 * checks, predicates and conversions. Subclasses supply the width (getByteLength, getNibbleLength,
 * getMaxValue) and the encoding (getWireValue, toBytes and the hex forms), and the methods here
 * combine the stored value with those hooks. The three-argument constructor checks the value once,
 * at creation. The one-argument constructor stores it unchecked. Each instance can wrap itself in
 * a one-value ApCmdDatagram and compare itself with another instance field by field through
 * reflection.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BaseDatagram;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Base class for APCMD wrapper value objects (like ApCmdS8).
 */
public abstract class ApCmdBaseValue extends BaseDatagram implements ApCmdPayload, Comparable {
    protected static final int HEADER_LENGTH = 2;
	private static final int ZERO_VALUE = 0;
	private static final int MAX_SIZE_ONE_NIBBLE = 15;
    
	private final long value;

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
    public ApCmdBaseValue(final long value, final long min, final long max) {
        // Both bounds are inclusive: with min 0 and max 255, the value 255 passes and 256 fails
        // the second check.
        Preconditions.checkArgument(value >= min, () -> "Illegal value: " + value + ", min value: " + min);
        Preconditions.checkArgument(value <= max, () -> "Illegal value: " + value + ", max value: " + max);
        this.value = value;
    }

    /**
     * Constructor
     * 
     * @param value
     *            the value
     */
    public ApCmdBaseValue(final long value) {
        // Stores the value with no bounds check; the unsigned subclasses rely on this to hold
        // their -1 unknown marker, which a 0-based range would reject.
        this.value = value;
    }

    abstract long getMaxValue();

    abstract int getByteLength();

    abstract int getNibbleLength();

    /**
     * Wire value.
     *
     * @return the value as it is encoded.
     */
    public abstract long getWireValue();

    public abstract byte[] toBytes();

    public abstract String toHexString();

    public abstract String toPrefixedHexString();

    /**
     * Checks the value is valid
     *
     * @param max       maximum value
     * @param paramName parameter name for error messages
     */
    public abstract void validate(long max, String paramName);

    public void validate(long max) {
        validate(max, "");
    }

    public void checkRange(long min, long max, String param) {
        ApCmdArrays.checkRange(value, min, max, param);
    }

    public void checkRange(long min, long max) {
        // The default parameter name is the runtime class's simple name plus " value", for example
        // "ApCmdU8 value".
        checkRange(min, max, getClass().getSimpleName() + " value");
    }

    boolean isInRange(long min, long max) {
        return ApCmdArrays.isInRange(value, min, max);
    }

    public void checkMaxValue(long max) {
        checkMaxValue(max, "");
    }

    public void checkMaxValue(long max, String param) {
        // The lower bound is 1, so a stored zero fails here even though the constructor accepted
        // it.
        checkRange(1L, max, param);
    }

    public void checkAgainstMax(long min, String param) {
        checkRange(min, getMaxValue(), param);
    }

    public void checkAgainstMax(long min) {
        checkAgainstMax(min, "");
    }

    public boolean isWithin(long min, long max) {
        return isInRange(min, max);
    }

    public long getValue() {
        return value;
    }

    public int getIntValue() {
        // Goes through getWireValue, not getValue, so an unknown unsigned value yields its
        // fallback; the int cast keeps only the low 32 bits, so ApCmdU32 0xFFFFFFFF gives -1.
        return (int) getWireValue();
    }

    public boolean isZero() {
        // Reads the raw stored value, so an unknown unsigned instance (stored as -1) counts as
        // neither zero nor positive.
        return getValue() == ZERO_VALUE;
    }

    public boolean isPositive() {
        return getValue() > ZERO_VALUE;
    }

    public int getUpperBits() {
        // The shift count from getNibbleLength leaves the top four bits for the unsigned types:
        // ApCmdU16 0xABCD shifted by 12 gives 0xA, and ApCmdU8 0xAB shifted by 4 gives 0xA.
        return (int) (getWireValue() >> getNibbleLength());
    }

    public int getLowNibble() {
        // The cast binds before the mask, so this keeps bits 0 to 3 of the wire value; 0xABCD
        // gives 0xD.
        return (int) getWireValue() & 0x0f;
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.fromValues(new ApCmdBaseValue[] {this});
    }

    /**
     * @return a short string for debugging purposes
     */
    public String toDebugString() {
        // Combines toString with the formatted hex form, so an unknown unsigned value shows the
        // unknown text in both parts.
        return this + " " + EacAddressingModeFormatter.wrap((Object) EacAddressingModeFormatter.format((Object) toHexString()));
    }

    public int compareValues(ApCmdBaseValue other) {
        // Compares the objects' fields reflectively through commons-lang CompareToBuilder rather
        // than through getValue.
        return CompareToBuilder.reflectionCompare(this, other);
    }
    
    long getFallbackValue() {
		// Default substitute for an unknown value; ApCmdUBaseValue uses it both as the encoded
		// value and as the lower bound in validate.
		return 0;
	}
    
    @Override
	public int compareTo(Object other) {
		// The cast throws ClassCastException for any argument that is not an ApCmdBaseValue.
		return compareValues((ApCmdBaseValue)other);
	}

}
