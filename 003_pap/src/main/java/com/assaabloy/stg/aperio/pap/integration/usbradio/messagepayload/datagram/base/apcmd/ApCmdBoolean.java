/*
 * Wraps a one-byte flag as an unsigned value limited to 0 or 1, with shared TRUE, FALSE and
 * UNKNOWN instances. The base constructor checks the value against getTypeMaxValue, so only 0 and
 * 1 pass. The unknown instance skips that check and holds the base class's unknown marker.
 * Serialization goes through ApCmdBooleanConverter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdBooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamConverter(value = ApCmdBooleanConverter.class)
public class ApCmdBoolean extends ApCmdUBaseValue {

    private static final int FALSE_VALUE = 0;
    private static final int TRUE_VALUE = 1;

    public static final ApCmdBoolean FALSE = new ApCmdBoolean(new ApCmdU8(FALSE_VALUE));
    public static final ApCmdBoolean TRUE = new ApCmdBoolean(new ApCmdU8(TRUE_VALUE));
    public static final ApCmdBoolean UNKNOWN = new ApCmdBoolean();

    private static final int NIBBLE_LENGTH = 1;

    private ApCmdBoolean() {
    }

    /**
     * Takes the byte's toLong, so an unknown byte becomes 0 and yields false. Any value above 1
     * fails validation with an IllegalArgumentException.
     */
    public ApCmdBoolean(ApCmdU8 value) {
        super(value.toLong());
    }

    public static ApCmdBoolean fromBoolean(boolean value) {
        return value ? TRUE : FALSE;
    }

    public boolean isTrue() {
        return getValue() == TRUE_VALUE;
    }

    @Override
    public byte[] toByteRepresentation() {
        // Only a stored 1 writes byte 1; FALSE and UNKNOWN both write byte 0.
        if (isTrue()) {
            return new byte[] { (byte) TRUE_VALUE };
        } else {
            return new byte[] { (byte) FALSE_VALUE };
        }
    }

    @Override
    long getTypeMaxValue() {
        return TRUE_VALUE;
    }

    @Override
    int getNumberOfBytes() {
        return ApCmdU8.LENGTH_IN_BYTES;
    }

    @Override
    int getNibbleLength() {
        return NIBBLE_LENGTH;
    }

    @Override
    public String toString() {
        if (this.equals(TRUE)) {
            return Boolean.TRUE.toString();
        } else {
            return Boolean.FALSE.toString();
        }
    }

    public static ApCmdBoolean instantiateApCmdBoolean(boolean value) {
        if (value) {
            return TRUE;
        } else {
            return FALSE;
        }
    }
}
