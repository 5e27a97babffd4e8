/*
 * Text field holding a long within a given range, parsed through NamedRangeField and reported as
 * its configured maximum while disabled.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import java.io.Serializable;
import java.text.ParseException;

public class LongRangeField extends NamedRangeField<Serializable> {
    private final long maxValue;

    public LongRangeField(final String name) {
        // The default range is 0 to Long.MAX_VALUE, shown as the hint "0 - 9223372036854775807".
        this(name,0,Long.MAX_VALUE );
    }
    public LongRangeField(final String name,final long minValue,final long maxValue) {
        super(name,minValue,maxValue);
        this.maxValue = maxValue;

        setRangeText(minValue,maxValue);
    }

    @Override
    protected Serializable parseValue() throws ParseException {
        return parseLongValue();
    }

    protected Long parseLongValue() throws ParseException {
        return parseNumber();
    }

    protected Long getBoxedMax() {
        return maxValue;
    }

    /**
     * A constant, since NamedRangeField checks the range against it during construction, before
     * maxValue is assigned.
     */
    @Override
    protected long getUpperLimit() {
        return Long.MAX_VALUE;
    }

    @Override
    protected Serializable getDisabledValue() {
        return getBoxedMax();
    }
}
