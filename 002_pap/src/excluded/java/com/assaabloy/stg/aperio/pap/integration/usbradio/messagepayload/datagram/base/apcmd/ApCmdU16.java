/*
 * Wraps an unsigned 16-bit APCMD value in the range 0 to 0xFFFF. It provides shared ZERO, MAX and
 * UNKNOWN instances, plus factories that build a value from a number or from decimal text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU16Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Wrapper for 16-bit unsigned values in APCMD protocol.
 *
 */
@XStreamConverter(ApCmdU16Converter.class)
public class ApCmdU16 extends ApCmdUBaseValue {

    /**
     * Created through the private constructor, so it holds the unknown marker without a range
     * check.
     */
    public static final ApCmdU16 UNKNOWN = new ApCmdU16();
    public static final long MIN_VALUE = 0;
    public static final long MAX_VALUE = 0xFFFF;
    public static final ApCmdU16 ZERO = ApCmdU16.of(0);
    public static final ApCmdU16 MAX = ApCmdU16.of(MAX_VALUE);
    public static final int BYTE_LENGTH = 2;
    /**
     * Shift count for getUpperBits, leaving the top four of the 16 bits.
     */
    private static final int NIBBLE_LENGTH = 12;

    private static final long serialVersionUID = 8544619218796555872L;

    @Deprecated
    public ApCmdU16(final long value) {
        super(value, MIN_VALUE, MAX_VALUE);
    }

    public static ApCmdU16 fromString(String value) {
        // Parses decimal text: non-numeric text throws NumberFormatException, and numbers outside
        // 0..65535, such as "65536", fail the range check.
        return of(Long.parseLong(value));
    }

    public static ApCmdU16 of(final long value) {
        return new ApCmdU16(value);
    }

    private ApCmdU16() {
        super();
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

    @Override
    int getByteLength() {
        return BYTE_LENGTH;
    }

    @Override
    long getMaxValue() {
        return MAX_VALUE;
    }
}
