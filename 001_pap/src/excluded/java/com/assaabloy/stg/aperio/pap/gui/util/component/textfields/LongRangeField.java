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
 * A field for entering a long value within a specific range.
 */
public abstract class LongRangeField<T extends Serializable> extends ValidatedField
{
    /**
     * Creates a new field to enter long value.
     *
     * @param min minimal value
     * @param max maximal value
     * @param columns size in columns
     */
    protected LongRangeField(final long min, final long max, final long columns)
    {
        // The upper bound, lower bound and integer pattern are rules. Only the text length,
        // limited to columns, is a document constraint.
        super(new StringValidator[] { new StringValidator.LongAtMost(max), new StringValidator.LongAtLeast(min), new StringValidator.IntegerPattern() },
                new StringSpecification[] { new SpecificationDocument.MaxLength(columns) });

        // The given range is checked against getMinimumValue and getMaximumValue. These run inside
        // the constructor, so a subclass override must not depend on its own fields, which are not
        // yet initialised.
        Preconditions.INSTANCE.of(min, "").withMaximum(max).withMinimum(getMinimumValue()).validate(getMaximumValue());
    }

    /**
     * Returns the highest allowed value.
     *
     * @return the maximum long value
     */
    protected long getMaximumValue()
    {
        // The default permitted range is the byte range, -128 to 127; a subclass needs wider
        // bounds to allow larger values.
        return Byte.MAX_VALUE;
    }

    /**
     * Returns the minimum allowed value.
     *
     * @return the minimum long value
     */
    protected long getMinimumValue()
    {
        return Byte.MIN_VALUE;
    }

    protected T getValidValue()
    {
        try
        {
            return parseValue();
        }
        catch (final ParseException exception)
        {
            // Parsing a value that passed validation is not expected to fail, so a failure is
            // raised as an unchecked state error.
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
    public long getNumericValue() throws ParseException
    {
        // The text is parsed with the message locale, so grouping separators follow that locale.
        // Only a leading number is read, and any fraction is truncated by longValue.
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
        // The parent is the raw ValidatedField, so values arrive as Object; the unchecked cast
        // routes them to the typed overload.
        return toDisplayText((T) value);
    }

    @Override
    protected Object getValue()
    {
        return getValidValue();
    }
}
