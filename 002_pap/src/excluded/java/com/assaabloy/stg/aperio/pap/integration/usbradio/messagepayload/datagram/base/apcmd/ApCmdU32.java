/*
 * Wraps an unsigned 32-bit APCMD value in the range 0 to 0xFFFFFFFF. The value is held in a long
 * because the range exceeds int. It provides shared ZERO, MAX and UNKNOWN instances.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU32Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Wrapper for 32-bit unsigned values in APCMD protocol.
 *
 */
@XStreamConverter(ApCmdU32Converter.class)
public class ApCmdU32 extends ApCmdUBaseValue {

    /**
     * Created through the private constructor, so it holds the unknown marker without a range
     * check.
     */
    public static final ApCmdU32 UNKNOWN = new ApCmdU32();
    public static final long MIN_VALUE = 0;
    /**
     * The L suffix is required; as an int literal, 0xFFFFFFFF would be -1.
     */
    public static final long MAX_VALUE = 0xFFFFFFFFL;
    public static final ApCmdU32 ZERO = ApCmdU32.of(0);
    public static final ApCmdU32 MAX = ApCmdU32.of(MAX_VALUE);
    public static final int BYTE_LENGTH = 4;
    /**
     * Shift count for getUpperBits: 28 of the 32 bits are dropped, so 0xABCDEF12 yields 0xA.
     */
    private static final int NIBBLE_LENGTH = 28;

    private static final long serialVersionUID = -2609905373218143805L;

    @Deprecated
    public ApCmdU32(final long value) {
        super(value, MIN_VALUE, MAX_VALUE);
    }

    public static ApCmdU32 of(final long value) {
        return new ApCmdU32(value);
    }

    private ApCmdU32() {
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
