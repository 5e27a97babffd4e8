package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdS16Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

/**
 * A signed 16 bit value. It is held and sent as the unsigned two bytes of its two's complement
 * (-1 as FFFF); its text is the signed value, which is what the constructor takes.
 */
@XStreamConverter(value = ApCmdS16Converter.class)
public class ApCmdS16 extends ApCmdUBaseValue {

    /**
     * These are limits on the signed input, not on the held value. The held value is capped by
     * getTypeMaxValue.
     */
    public static final long MIN_VALUE = Short.MIN_VALUE;
    public static final long MAX_VALUE = Short.MAX_VALUE;

    public static final ApCmdS16 ZERO = new ApCmdS16(0);

    public static final int LENGTH_IN_BYTES = 2;

    private static final int NIBBLE_LENGTH = 12;
    private static final int UNSIGNED_MASK = 0xFFFF;

    public ApCmdS16(long signedValue) {
        // Range is checked before masking, so 40000 is rejected instead of wrapping. Example: -1
        // is held as 0xFFFF (65535), and -32768 as 0x8000.
        super(validate(signedValue) & UNSIGNED_MASK);
    }

    private static long validate(long signedValue) {
        Validate.isTrue(signedValue >= MIN_VALUE && signedValue <= MAX_VALUE,
                "Illegal value: " + signedValue + ", range: " + MIN_VALUE + " to " + MAX_VALUE);
        return signedValue;
    }

    /**
     * @return the signed value
     */
    public long toSignedLong() {
        // The cast to short restores the sign. Example: 0xFFFF gives -1, and 0x7FFF gives 32767.
        return (short) toLong();
    }

    @Override
    int getNumberOfBytes() {
        return LENGTH_IN_BYTES;
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

    @Override
    long getTypeMaxValue() {
        // The largest held value is the unsigned 65535, not MAX_VALUE, because negatives are held
        // in two's complement.
        return UNSIGNED_MASK;
    }

    @Override
    public String toString() {
        return String.valueOf(toSignedLong());
    }
}
