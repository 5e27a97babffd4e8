/*
 * A text field for durations held between a minimum and a maximum. A max-decimal spec limits what
 * can be typed, a min-decimal validator checks the finished text, and the hint shows both bounds
 * formatted with DurationFormat. Text is parsed through DurationFormat into a Duration wrapped as
 * a DurationValue. The maximum is the prototype value.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.DurationFormat;
import com.assaabloy.stg.aperio.pap.common.DurationValue;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;

import java.text.ParseException;

public class RangeField extends com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ValidatingTextField {

    private final DurationValue max;

    /**
     * Both bounds must be non-null, since their values are read for the checks and formatted for
     * the hint.
     */
    public RangeField(DurationValue min, DurationValue max) {

        super(new StringValidator[]{
                new StringValidator.MinDecimalCheck(min.getValue()),
        }, new StringSpecification[]{
                new SpecificationDocument.MaxDecimalSpec(max.getValue())
        });
        this.max = max;

        setRangeText(min, max);
    }

    /**
     * A parse failure becomes an IllegalStateException, so the value should be read only once the
     * text has passed validation.
     */
    protected DurationValue parseText() {
        try {
            return new DurationValue(Duration.from(DurationFormat.parse(getText())));
        } catch (ParseException e) {
            throw new IllegalStateException("Attempt to retrieve invalid value.", e);
        }
    }

    protected DurationValue getMax() {
        return this.max;
    }

    protected String formatValue(DurationValue duration) {
        return DurationFormat.format(duration.getValue());
    }

    private void setRangeText(DurationValue min, DurationValue max) {
        // The hint reads as the formatted minimum, then " - ", then the formatted maximum.
        setHint(
                formatValue(min) + " - " + formatValue(max)
        );
    }

    @Override
    protected String format(Object value) {
        // The cast is unchecked, so passing anything other than a DurationValue throws
        // ClassCastException.
        return formatValue((DurationValue) value);
    }

    @Override
    protected Object getPrototypeValue() {
        return getMax();
    }

    @Override
    protected Object getParsedValue() {
        return parseText();
    }
}
