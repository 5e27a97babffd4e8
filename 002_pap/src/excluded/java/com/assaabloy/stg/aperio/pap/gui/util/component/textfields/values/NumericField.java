/*
 * Base for range-limited numeric text fields that wrap the parsed number in an ApCmdUBaseValue
 * subtype chosen by subclasses through fromValue. Parsing reads a long through the parent's
 * parseNumber and then converts it. The prototype value is the configured maximum, converted the
 * same way.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.RangedNumberField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.io.Serializable;
import java.text.ParseException;

public abstract class NumericField<T extends ApCmdUBaseValue> extends RangedNumberField {

    /**
     * Kept here because the prototype value is built from it.
     */
    private final long maxValue;

    protected NumericField(String labelTextKey, long minValue, long maxValue) {
        super(labelTextKey, minValue, maxValue);
        this.maxValue = maxValue;
        applyRange(minValue, maxValue);
    }

    @Override
    protected Serializable parseTypedValue() throws ParseException {
        return parseValue();
    }

    @Override
    protected Object getPrototypeValue() {
        return maxAsValue();
    }

    protected T parseValue() throws ParseException {
        long value = parseNumber();
        // Any range handling happens before this point; fromValue only wraps the number it is
        // given.
        return fromValue(value);
    }

    protected abstract T fromValue(long value);

    protected T maxAsValue() {
        return fromValue(maxValue);
    }
}
