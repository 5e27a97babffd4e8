package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.commons.util.ByteUtils;

import java.util.Locale;

/**
 * Base class for signed APCMD wrapper value objects (like ApCmdS8).
 */
public abstract class ApCmdSBaseValue extends ApCmdBaseValue {


    public ApCmdSBaseValue(long value, long min, long max) {
        super(value, min, max);
    }

    abstract long getMinValue();

    abstract long getUnsignedMask();

    @Override
    public long toLong() {
        // Signed values have no unknown state, so the wire value is the stored value.
        return getValue();
    }

    @Override
    public byte[] toByteRepresentation() {
        // Writes getNumberOfBytes() bytes; for a negative value this is expected to be the
        // two's-complement bytes.
        return ByteUtils.longToByteArray(getValue(), getNumberOfBytes());
    }

    @Override
    public String toHex() {
        // Masking before formatting keeps the width fixed; -2 as S8 gives FE, not a 16-digit
        // string.
        return String.format(Locale.ROOT, "%0" + (getNumberOfBytes() * 2) + "x", getValue() & getUnsignedMask()).toUpperCase(Locale.ROOT);
    }

    @Override
    public String toHexExtended() {
        return "0x" + toHex();
    }

    @Override
    public void validateMaxValue(long max, String paramName) {
        // The lower bound is the type minimum, so negative values pass.
        validateMaxAndMiniValue(getMinValue(), max, paramName);
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
