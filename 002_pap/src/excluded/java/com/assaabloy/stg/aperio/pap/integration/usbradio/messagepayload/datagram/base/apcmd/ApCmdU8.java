/*
 * Wraps an unsigned 8-bit APCMD value in the range 0 to 255. It provides shared ZERO, ONE, MAX and
 * UNKNOWN instances, plus factories that build a value from a raw byte, a number or decimal text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8Converter;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Wrapper for 8-bit unsigned values in APCMD protocol.
 *
 */
@XStreamConverter(ApCmdU8Converter.class)
public class ApCmdU8 extends ApCmdUBaseValue {

    public static final ApCmdU8 UNKNOWN = new ApCmdU8();
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 0xFF;
    public static final int UNSIGNED_MASK = MAX_VALUE;
    public static final ApCmdU8 ZERO = ApCmdU8.of(MIN_VALUE);
    public static final ApCmdU8 ONE = ApCmdU8.of(1);
    public static final ApCmdU8 MAX = ApCmdU8.of(MAX_VALUE);
    /**
     * Byte.SIZE divided by itself, so always 1.
     */
    public static final int BYTE_LENGTH = Byte.SIZE / Byte.SIZE;
    /**
     * Four bits per byte, which gives a getUpperBits shift of 4: 0xAB yields 0xA.
     */
    private static final int NIBBLE_LENGTH = BYTE_LENGTH * 4;

    private static final long serialVersionUID = 3355155395705864334L;

    /**
     * Package-private, unlike the public constructors of ApCmdU16 and ApCmdU32, so code outside
     * the package goes through the factories.
     */
    ApCmdU8(long value) {
        super(value, MIN_VALUE, MAX_VALUE);
    }

    public static ApCmdU8 fromByte(byte value) {
        // The converted byte must land in 0..255, or the constructor's range check rejects it.
        return of(ByteUtils.unsignedByteToInt(value));
    }

    public static ApCmdU8 of(long value) {
        return new ApCmdU8(value);
    }

    public static ApCmdU8 fromString(String value) {
        // Parses decimal text: non-numeric text throws NumberFormatException, and "256" fails the
        // range check.
        return of(Long.parseLong(value));
    }

    private ApCmdU8() {
        super();
    }

    @Override
    int getByteLength() {
        return BYTE_LENGTH;
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

    @Override
    long getMaxValue() {
        return MAX_VALUE;
    }

    public boolean isMax() {
        // Compares against the shared MAX instance through equals rather than by reading the
        // value.
        return this.equals(MAX);
    }
}
