/*
 * Base for integer fields bounded by a value range and a maximum text length. Validators for
 * maximum, minimum and integer format decide whether the text is valid, and the requested range
 * must lie within the subclass bounds from getMinValue and getMaxValue. Parsing uses the
 * translator's locale, and subclasses turn the resulting long into their own type in parseValue.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

public abstract class NumberRangeField<T extends Serializable> extends ValidatedTextField<T> {

    protected NumberRangeField(final long minValue, final long maxValue, final long maxLength) {
        // ValidatedTextField runs these checks in order, and the first failure makes the text
        // invalid.
        super(
            new StringValidator[] {
                new StringValidator.MaxValueCheck(maxValue),
                new StringValidator.MinValueCheck(minValue),
                new StringValidator.IntegerFormatCheck() },
            new StringSpecification[] {
                new SpecificationDocument.MaxLengthSpec(maxLength) });

        // With ByteRangeField's -128..127 bounds, 0..100 passes but -200..0 throws
        // IllegalArgumentException. Both getters run here, before subclass fields are set.
        Validate.isTrue(minValue <= maxValue && minValue >= getMinValue() && maxValue <= getMaxValue(),
            "Invalid range: " + minValue + " to " + maxValue);
    }

    protected abstract long getMinValue();

    protected abstract long getMaxValue();

    protected T getParsedValue() {
        try {
            return parseValue();

        } catch (final ParseException e) {
            throw new IllegalStateException("Attempt to retrieve invalid value.", e);
        }
    }

    protected abstract T parseValue() throws ParseException;

    @Override
    protected String format(final T value) {
        return value.toString();
    }

    public long parseNumber() throws ParseException {
        return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(getText()).longValue();
    }

    protected final void setRangeText(final long minValue, final long maxValue) {
        showHint(minValue + " - " + maxValue);
    }

    @Override
    protected T getEnabledValue() {
        return getParsedValue();
    }
}
