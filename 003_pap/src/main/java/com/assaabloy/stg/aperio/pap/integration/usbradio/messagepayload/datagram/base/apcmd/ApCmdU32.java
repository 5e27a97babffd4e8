/*
 * Unsigned 32-bit command value from 0 to 4294967295, kept in a long because it exceeds the int
 * range. It is written as 4 bytes and shown as 8 hex digits, so UNDEFINED prints "FFFFFFFF".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU32Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(value = ApCmdU32Converter.class)
public class ApCmdU32 extends ApCmdUBaseValue {

    /**
     * Holds the unknown marker; toLong reports it as 0.
     */
    public static final ApCmdU32 UNKNOWN = new ApCmdU32();

    public static final long MIN_VALUE = 0;
    public static final long MAX_VALUE = 4294967295L;

    public static final ApCmdU32 ZERO = new ApCmdU32(MIN_VALUE);

    /** Value should be interpreted as "undefined" by Aperio */
    public static final ApCmdU32 UNDEFINED = new ApCmdU32(MAX_VALUE);

    private static final int LENGTH_IN_BYTES = 4;

    /**
     * firstNibble shifts right by this to get the top 4 bits: 0x12345678 >> 28 = 1.
     */
    private static final int NIBBLE_LENGTH = 28;

    public ApCmdU32(long value) {
        super(value);
    }

    private ApCmdU32() {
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
        return MAX_VALUE;
    }
}
