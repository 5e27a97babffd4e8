/*
 * Wraps a signed 8-bit APCMD value in the range -128 to 127 and supplies the byte count, minimum,
 * maximum and mask that the signed base class uses for encoding and hex output.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdS8Converter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(ApCmdS8Converter.class)
public class ApCmdS8 extends ApCmdSBaseValue {

    public static final long MIN_VALUE = Byte.MIN_VALUE;
    public static final long MAX_VALUE = Byte.MAX_VALUE;
    public static final ApCmdS8 ZERO = new ApCmdS8(0);
    /**
     * Uses the top of the valid range as its marker, so a real 127 cannot be told apart from
     * UNDEFINED by value.
     */
    public static final ApCmdS8 UNDEFINED = new ApCmdS8(MAX_VALUE);

    private static final int LENGTH_IN_BYTES = 1;
    /**
     * Shift count for getUpperBits: 4 of the 8 bits are dropped.
     */
    private static final int NIBBLE_LENGTH = 4;

    private static final long serialVersionUID = -8010206084223844137L;

    public ApCmdS8(final long value) {
        super(value, MIN_VALUE, MAX_VALUE);
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

    @Override
    int getNumberOfBytes() {
        return LENGTH_IN_BYTES;
    }

    @Override
    long getMinValue() {
        return Byte.MIN_VALUE;
    }

    @Override
    long getTypeMaxValue() {
        return Byte.MAX_VALUE;
    }

    @Override
    long getUnsignedMask() {
        // Clears the sign extension before hex formatting, so -1 prints as FF rather than a long
        // run of Fs.
        return 0xFFL;
    }
}
