package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * A {@link JTextField} used for editing a long value.
 */
public abstract class NamedLongField<T extends Serializable> extends ValidatedField
{
    /**
     * Creates a new field to enter long value.
     *
     * @param userUseCase the name of the field
     * @param min minimal value
     * @param max maximal value
     */
    protected NamedLongField(final String userUseCase, final long min, final long max)
    {
        // The lower bound is the only rule. Digits-only and the upper bound are document
        // constraints, which are also checked by hasValidValue.
        super(new StringValidator[] { new StringValidator.LongAtLeast(min) },
                new StringSpecification[] { new SpecificationDocument.DigitsOnly(), new SpecificationDocument.MaxValue(max) });

        // getMaximumValue is abstract and called during construction, so an implementation must
        // not rely on subclass fields.
        Preconditions.INSTANCE.of(min, userUseCase).withMaximum(max).validateUnsigned(getMaximumValue());

        // The field's name is the given userUseCase string.
        setName(userUseCase);
    }

    /**
     * Returns the highest allowed value.
     *
     * @return the maximum long value
     */
    protected abstract long getMaximumValue();

    protected T getValidValue()
    {
        try
        {
            return parseValue();
        }
        catch (final ParseException exception)
        {
            throw new IllegalStateException(INVALID_VALUE_MESSAGE, exception);
        }
    }

    /**
     * Returns the value in the field as type T.
     *
     * @return the value of T
     * @throws ParseException if field contains in valid numeric
     */
    protected abstract T parseValue() throws ParseException;

    /**
     * Returns the value represented by the field as a {@link String}.
     *
     * @param value The {@link Serializable} to switch to a {@link String}.
     *
     * @return the value as a text
     */
    protected String toDisplayText(final T value)
    {
        return value.toString();
    }

    /**
     * Returns the numeric value represented by the field.
     *
     * @return the long value
     *
     * @throws ParseException if the field contains an illegal numeric
     */
    protected long getNumericValue() throws ParseException
    {
        // The text is parsed with the message locale; only a leading number is read, and any
        // fraction is truncated.
        return NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale()).parse(getText()).longValue();
    }

    /**
     * Sets the hint text to display in the field.
     *
     * @param minValue the min value
     * @param maxValue the max value
     */
    protected final void setRangeText(final long minValue, final long maxValue)
    {
        setHintText(minValue + " - " + maxValue);
    }

    @Override
    protected String toDisplayText(final Object value)
    {
        // The value is an unchecked cast from Object to T, as the parent is the raw
        // ValidatedField.
        return toDisplayText((T) value);
    }

    @Override
    protected Object getValue()
    {
        return getValidValue();
    }
}
