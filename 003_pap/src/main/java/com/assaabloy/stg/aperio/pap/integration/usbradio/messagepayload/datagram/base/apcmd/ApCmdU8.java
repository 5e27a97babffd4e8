/*
 * Unsigned 8-bit command value from 0 to 255, written as one byte and shown as two hex digits. MAX
 * and UNDEFINED both hold 255, and isUndefined compares against UNDEFINED through equals.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8Converter;
import com.assaabloy.stg.commons.util.ByteUtils;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(value = ApCmdU8Converter.class)
public class ApCmdU8 extends ApCmdUBaseValue {

    public static final ApCmdU8 UNKNOWN = new ApCmdU8();

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 255;

    public static final ApCmdU8 ZERO = new ApCmdU8(MIN_VALUE);
    public static final ApCmdU8 ONE = new ApCmdU8(1);
    public static final ApCmdU8 MAX = new ApCmdU8(MAX_VALUE);

    /** Value should be interpreted as "undefined" by Aperio */
    public static final ApCmdU8 UNDEFINED = new ApCmdU8(MAX_VALUE);

    public static final int LENGTH_IN_BYTES = 1;

    /**
     * firstNibble shifts by this to get the high 4 bits: 0xAB gives 0xA, and lastNibble masks to
     * 0xB.
     */
    private static final int NIBBLE_LENGTH = 4;

    public ApCmdU8(long value) {
        super(value);
    }

    private ApCmdU8() {
    }

    /**
     * Converts the signed byte via ByteUtils.unsignedByteToInt before the base constructor's range
     * check.
     */
    public ApCmdU8(byte value) {
        super(ByteUtils.unsignedByteToInt(value));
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

    public boolean isUndefined() {
        return this.equals(UNDEFINED);
    }
}
