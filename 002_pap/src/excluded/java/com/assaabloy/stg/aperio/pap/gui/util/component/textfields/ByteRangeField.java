/*
 * Integer text field limited to a signed 8-bit range, whose value comes back as an ApCmdS8 built
 * from the parsed long. The constructor passes the range to NumberRangeField, which checks it
 * against the fixed -128..127 bounds and then shows it as a hint. While the field is disabled, the
 * configured maximum is returned instead of the text.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS8;

import java.io.Serializable;
import java.text.ParseException;

public class ByteRangeField extends NumberRangeField<Serializable> {
    /**
     * Four characters fit the widest default entry, "-128".
     */
    private static final long DEFAULT_MAX_LENGTH = 4L;

    /**
     * Kept for getMaxByteValue, which supplies the value reported while the field is disabled.
     */
    private final long maxValue;


    public ByteRangeField() {
        this(
                -128L,
                127L,
                DEFAULT_MAX_LENGTH);
    }

    public ByteRangeField(final long minValue, final long maxValue, final long maxLength) {
        super(minValue, maxValue, maxLength);

        this.maxValue = maxValue;

        setRangeText(minValue, maxValue);
    }

    @Override
    protected long getMinValue() {
        // A constant rather than a field, because the parent constructor calls this before this
        // class's fields are assigned.
        return -128L;
    }

    @Override
    protected long getMaxValue() {
        return 127L;
    }

    @Override
    protected Serializable parseValue() throws ParseException {
        return parseByteValue();
    }

    @Override
    protected Serializable getParsedValue() {
        return getByteValue();
    }

    protected ApCmdS8 getByteValue() {
        try {
            return parseByteValue();

        } catch (ParseException e) {
            throw new IllegalStateException("Attempt to retrieve invalid value.", e);
        }
    }

    protected ApCmdS8 parseByteValue() throws ParseException {
        return toApCmd(parseNumber());
    }

    protected ApCmdS8 getMaxByteValue() {
        return toApCmd(maxValue);
    }

    private ApCmdS8 toApCmd(final long value) {
        return new ApCmdS8(value);
    }

    @Override
    protected Serializable getDisabledValue() {
        return getMaxByteValue();
    }

    @Override
    protected Serializable getEnabledValue() {
        return getByteValue();
    }
}
