/*
 * Concrete non-negative long field that returns its text as a Long. When the field is disabled,
 * getValue returns the stored maximum as the default.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import java.text.ParseException;

public class PositiveLongTextField extends AbstractPositiveLongTextField<Long> {

    private final long maxValue;

    public PositiveLongTextField() {
        // Covers the full range 0 to Long.MAX_VALUE.
        super(Long.MAX_VALUE);
        this.maxValue = Long.MAX_VALUE;
    }

    public PositiveLongTextField(long minValue, long maxValue) {
        super(minValue, maxValue);
        this.maxValue = maxValue;
    }

    @Override
    protected Long createConvertedValue() throws ParseException {
        return getTextAsLong();
    }

    @Override
    protected Long getDefaultValue() {
        // A disabled field reports its upper bound, for example 100 for a field built with 0 and
        // 100.
        return maxValue;
    }

    @Override
    protected long getTypeMaxValue() {
        return Long.MAX_VALUE;
    }

}
