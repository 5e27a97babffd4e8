/*
 * Unsigned 16-bit command value from 0 to 65535. It is written as 2 bytes and formatted by the
 * base class as 4 hex digits; for example, 255 becomes "00FF".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU16Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(value = ApCmdU16Converter.class)
public class ApCmdU16 extends ApCmdUBaseValue {

    /**
     * Built without validation, it holds the base unknown marker, and its bytes are written as
     * zero.
     */
    public static final ApCmdU16 UNKNOWN = new ApCmdU16();

    public static final long MIN_VALUE = 0;
    public static final long MAX_VALUE = 65535;

    public static final ApCmdU16 ZERO = new ApCmdU16(MIN_VALUE);

    /** Value should be interpreted as "undefined" by Aperio */
    public static final ApCmdU16 UNDEFINED = new ApCmdU16(MAX_VALUE);

    public static final int LENGTH_IN_BYTES = 2;

    /**
     * firstNibble shifts right by this to give the top 4 bits: 0xABCD >> 12 = 0xA.
     */
    private static final int NIBBLE_LENGTH = 12;

    public ApCmdU16(long value) {
        super(value);
    }

    private ApCmdU16() {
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
