/*
 * Base for named integer fields: text specifications allow digits only, up to a maximum value, and
 * a validator checks the minimum. The text is parsed with the translator's locale into a long,
 * which subclasses convert in parseValue. The name appears both in the range error and as the
 * component name. While enabled, getValue reaches parseValue through getEnabledValue, where a
 * ParseException becomes an IllegalStateException.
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

public abstract class NamedRangeField<T extends Serializable> extends ValidatedTextField<T> {

    protected NamedRangeField(final String name, final long minValue, final long maxValue) {
        super(
            new StringValidator[] { new StringValidator.MinValueCheck(minValue) },
            new StringSpecification[] {
                new SpecificationDocument.DigitsOnlySpec(),
                new SpecificationDocument.MaxValueSpec(maxValue) });

        // Throws IllegalArgumentException on a bad range; for example, name "Delay" with 10 and 5
        // gives "Invalid Delay range: 10 to 5".
        Validate.isTrue(minValue <= maxValue && maxValue <= getUpperLimit(),
            "Invalid " + name + " range: " + minValue + " to " + maxValue);
        setName(name);
    }

    /**
     * Called from the constructor, so implementations must not depend on subclass fields.
     */
    protected abstract long getUpperLimit();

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

    protected long parseNumber() throws ParseException {
        return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(getText()).longValue();
    }

    protected final void setRangeText(final long minValue, final long maxValue){
        showHint(minValue + " - " + maxValue);
    }

    @Override
    protected T getEnabledValue() {
        return getParsedValue();
    }
}
