/*
 * Provides the shared base for text fields that hold a non-negative whole number up to a bound set
 * by the concrete type. The constructor passes a minimum check as a non-blocking specification and
 * the positive-integer and maximum checks as blocking ones to the specification base, then
 * validates the bounds. Subclasses supply the type's ceiling and turn the text into their value
 * type, usually through getTextAsLong, which parses with the translator's locale.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.BlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

import org.apache.commons.lang.Validate;

public abstract class AbstractPositiveLongTextField<T extends Serializable>
        extends SpecificationTextField<T> {

    /**
     * Package-private shortcut that fixes the minimum at 0.
     */
    AbstractPositiveLongTextField(long maxValue) {
        this(0L, maxValue);
    }

    protected AbstractPositiveLongTextField(long minValue, long maxValue) {
        super(
                new NonBlockingSpecification[] {new NonBlockingSpecification.MinLongValueSpecification(
                        minValue)},
                new BlockingSpecification[] {new SpecificationDocument.PositiveIntegerSpecification(),
                        new SpecificationDocument.MaxLongValueSpecification(maxValue),});

        // Runs after super because the superclass call must come first; it requires 0 <= minValue
        // <= maxValue <= getTypeMaxValue(), so minValue 5 with maxValue 3 fails.
        validateInput(minValue, maxValue);
    }

    private void validateInput(long minValue, long maxValue) {
        Validate.isTrue(minValue >= 0L, "The smallest allowed value is 0");
        Validate.isTrue(maxValue <= getTypeMaxValue(), "The highest allowed value is "
                + getTypeMaxValue());
        Validate.isTrue(minValue <= maxValue,
                "minValue must be smaller or equal to maxValue");
    }

    protected abstract long getTypeMaxValue();


    @Override
    protected T getConvertedValue() {
        try {
            // A ParseException, for example from empty text, is rethrown unchecked with the same
            // message getValue uses for invalid values.
            return createConvertedValue();
        } catch (ParseException e) {
            throw new IllegalStateException(ATTEMPT_TO_RETRIEVE_INVALID_VALUE, e);
        }
    }

    protected abstract T createConvertedValue() throws ParseException;


    @Override
    protected String getValueAsString(T value) {
        // A null value throws NullPointerException here; a Long 42 becomes "42".
        return value.toString();
    }


    protected long getTextAsLong() throws ParseException {
        // Parses with the translator locale's number format and truncates with longValue, so
        // "1234" yields 1234.
        return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(getText())
                .longValue();
    }

}
