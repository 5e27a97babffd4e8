package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.tinylog.Logger;

/**
 * A field with rules and specifications to accept text input.
 */
public abstract class ValidatedField<T> extends JTextField
{
    protected static final String INVALID_VALUE_MESSAGE = "Attempt to retrieve invalid value.";

    private static final Dimension FIELD_SIZE = new Dimension(0, 20);
    private static final double HINT_OPACITY = 0.5;

    private final StringValidator[] rules;
    private final StringSpecification[] constraints;

    private HintLabel hintLabel;

    /**
     * Creates a new validated field.
     *
     * @param rules the text rules
     * @param constraints the specifications
     */
    public ValidatedField(final StringValidator[] rules, final StringSpecification[] constraints)
    {
        // At least one rule or one constraint is needed. Null arrays fail here on length.
        Validate.isTrue(rules.length > 0 || constraints.length > 0,
                "At least one specification must be provided.");

        // These are shallow copies, so later changes to the caller's arrays do not affect
        // validation.
        this.rules = rules.clone();
        this.constraints = constraints.clone();

        // Width 0 leaves the width to the layout and fixes the height at 20. setPreferredSize is
        // final because it is called here.
        setPreferredSize(FIELD_SIZE);

        // The document listener exists only when constraints are given. With rules alone, validity
        // is refreshed only by clear and setEnabled, not by typing.
        installFilter();

        refreshValidity();
    }

    /**
     * Returns the value contained in this field.
     *
     * @return {@code <T>}
     */
    protected abstract T getValue();

    /**
     * Returns the value to return when the field is disabled.
     *
     * @return a {@code <T>} instance
     */
    protected abstract T getDisabledValue();

    /**
     * Set the preferred size of the field.
     *
     * @param dimension the Dimension
     *
     * @see #FIELD_SIZE
     * @see JComponent#setPreferredSize(Dimension)
     */
    @Override
    public final void setPreferredSize(final Dimension dimension)
    {
        super.setPreferredSize(dimension);
    }

    /**
     * Sets the filter for the document model related to the field.
     */
    private void installFilter()
    {
        if (constraints.length > 0)
        {
            Specification specification = constraints[0];
            for (int i = 1; i < constraints.length; ++i)
            {
                // All constraints are combined with and into a single document filter.
                specification = specification.and(constraints[i]);
            }

            final SpecificationDocument document = new SpecificationDocument(specification);

            document.addDocumentListener(new DocumentChangeListener());

            setDocument(document);
        }
    }

    /**
     * Refreshes the validity indication of the field.
     */
    private void refreshValidity()
    {
        ComponentEnabler.enable(this, hasValidValue());
    }

    /**
     * Returns true if the current value in the field is valid, false otherwise.
     *
     * @return {@code true} if the value in this field is valid
     */
    public final boolean hasValidValue()
    {
        // A disabled field always counts as valid, and getCurrentValue then returns
        // getDisabledValue.
        if (!isEnabled())
        {
            return true;
        }

        return isValidText(getText());
    }

    /**
     * Returns true if the input text is valid, false otherwise.
     *
     * @param text the input text
     * @return {@code true} if the input text is valid
     */
    private boolean isValidText(final String text)
    {
        // Rules are evaluated only if every constraint passes.
        return satisfiesConstraints(text) && satisfiesRules(text);
    }

    /**
     * Tests if the specifications passed into the constructor are satisfied by
     * the input text.
     *
     * @param text the input text
     * @return {@code true} if the specifications are satisfied.
     */
    private boolean satisfiesConstraints(final String text)
    {
        for (final StringSpecification constraint : constraints)
        {
            if (constraint.isSatisfiedBy(text) == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests if the text rules passed into the constructor are satisfied by the
     * input text.
     *
     * @param text the input text
     * @return {@code true} if the rules are satisfied.
     */
    private boolean satisfiesRules(final String text)
    {
        for (final StringValidator rule : rules)
        {
            if (rule.accepts(text) == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the value in this field as {@code <T>}. If the value not valid,
     * throw {@code IllegalStateException}.
     *
     * @return {@code <T>} value.
     * @throws IllegalStateException the value from the user is not valid
     */
    public final T getCurrentValue()
    {
        // Invalid text throws before getValue is reached, so getValue implementations may assume
        // valid text.
        if (!hasValidValue())
        {
            throw new IllegalStateException(INVALID_VALUE_MESSAGE);
        }

        if (isEnabled())
        {
            return getValue();
        }
        else
        {
            return getDisabledValue();
        }
    }

    protected final void setHintText(final String hintText)
    {
        // Each call creates a new HintLabel. showHint and hideHint require setHintText to have
        // been called first.
        hintLabel = new HintLabel(hintText, this);
        hintLabel.setForeground(Color.DARK_GRAY);
        hintLabel.setOpacity(HINT_OPACITY);
        hintLabel.setOffset(3);
    }

    /**
     * Sets the value represented by the field. Will not set the value if it is
     * invalid.
     *
     * @param value the new value
     */
    public final void setValue(final T value)
    {
        final String text = toDisplayText(value);

        // Invalid text is logged at debug level and the previous text stays; no exception is
        // thrown.
        if (isValidText(text))
        {
            setText(text);
        }
        else
        {
            Logger.debug(() -> "Attempt to set an invalid value: " + text);
        }
    }

    /**
     * Converts the value encapsulated into a {@code T} to its text
     * representation.
     *
     * @param value the value
     *
     * @return the value as a text
     */
    protected abstract String toDisplayText(T value);

    /**
     * Clears the field as if it was empty.
     */
    public final void clear()
    {
        setText("");
        // The refresh is explicit because without constraints no document listener triggers it.
        refreshValidity();
    }

    /**
     * Enables or disables this field and refreshes its validity.
     *
     * @param enabled If the field is enabled.
     */
    @Override
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);
        // Validity depends on the enabled state, so it is recomputed after every change.
        refreshValidity();
    }

    /**
     * Get the text of this component.
     */
    @Deprecated
    @Override
    public final String getText()
    {
        return super.getText();
    }

    /**
     * Set the text of this component.
     */
    @Deprecated
    @Override
    public final void setText(final String text)
    {
        super.setText(text);
    }

    /**
     * Refreshes the validity of this field whenever its document changes.
     */
    private class DocumentChangeListener implements DocumentListener
    {
        @Override
        public void insertUpdate(final DocumentEvent documentEvent)
        {
            refreshValidity();
        }

        @Override
        public void removeUpdate(final DocumentEvent documentEvent)
        {
            refreshValidity();
        }

        @Override
        public void changedUpdate(final DocumentEvent documentEvent)
        {
            refreshValidity();
        }
    }

    /**
     * Shows the hint.
     */
    public void showHint()
    {
        hintLabel.setVisible(true);
    }

    /**
     * Hides the hint.
     */
    public void hideHint()
    {
        hintLabel.setVisible(false);
    }
}
