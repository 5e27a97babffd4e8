package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Represents a bit field with all bits that should be handled
 *
 *
 */
public class BitHash<T extends BitHashInterface> {

    private final Collection<T> statusBits = new LinkedHashSet<>();
    private final long andValue;

    private boolean useMoreEnums;

    public BitHash(T[] values, boolean useMoreEnums) {
        this(values);
        this.useMoreEnums = useMoreEnums;
    }

    /**
     * Constants with an unknown value are left out. andValue is the OR of all the known bits. For
     * example, the bits 0x01, 0x02 and 0x08 give an andValue of 0x0B.
     */
    public BitHash(T[] values) {
        long newAndValue = 0;

        for (final T value : values) {
            if (!value.getUBaseValue().isUnknown()) {
                statusBits.add(value);
                newAndValue |= value.getUBaseValue().getValue();
            }
        }

        andValue = newAndValue;
    }

    /**
     * An unknown mask gives an empty set. In strict mode a mask with any bit outside andValue
     * throws instead of being partly parsed.
     */
    public Set<T> parseBits(ApCmdUBaseValue bitMask) {
        Set<T> returnSet = new LinkedHashSet<>();

        if (!bitMask.isUnknown()) {
            final long bitMaskValue = bitMask.getValue();
            if (!useMoreEnums && !checkIfBitValueExists(bitMaskValue, andValue)) {
                throw new IllegalArgumentException("bitMask " + bitMask + " is missing in andValue: " + andValue + " and BitHash: " + statusBits);
            }

            for (T bit : statusBits) {

                // For values that doesn't have any bit set
                final long bitValue = bit.getUBaseValue().getValue();
                // A constant with a value of zero matches only a mask of zero, because every mask
                // contains zero bits.
                if (bitValue == 0) {
                    if (bitMaskValue == 0) {
                        returnSet.add(bit);
                    }
                } else if ((bitMaskValue & bitValue) == bitValue) {
                    returnSet.add(bit);
                }
            }
        }

        return returnSet;
    }

    /**
     * @param bitMask the bit mask to check
     * @return the values from the bit mask that is not handled by any of the bithash enums that the bithash contains
     */
    public ApCmdU8 getNoneHandleBitU8(ApCmdUBaseValue bitMask) {
        // The result is cast to int and wrapped in a U8, so it assumes the unhandled bits fit in
        // one byte.
        return new ApCmdU8((int) getNoneHandleBitValues(bitMask));
    }

    /**
     * @param bitMask the bit mask to check
     * @return the values from the bit mask that is not handled by any of the bithash enums that the bithash contains
     */
    private long getNoneHandleBitValues(ApCmdUBaseValue bitMask) {
        // Keeps the mask bits that are not in andValue. For example, with andValue 0x0B and mask
        // 0x0D, the XOR gives 0x06 and the AND with the mask gives 0x04.
        return (andValue ^ bitMask.getValue()) & bitMask.getValue();
    }

    /**
     * Checks if all bits of the value exist in the and value
     *
     * checkIfBitValueExists(1, 2) returns false (1 & 2 == 0)
     * checkIfBitValueExists(2, 2) returns true
     *
     * @param value the bits to look for
     * @param andValue the bits to look in
     * @return if all bits of value are set in andValue
     */
    public static boolean checkIfBitValueExists(long value, long andValue) {
        return (andValue & value) == value;
    }
}
