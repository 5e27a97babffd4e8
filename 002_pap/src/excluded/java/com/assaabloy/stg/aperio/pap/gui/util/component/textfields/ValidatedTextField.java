/*
 * Base text field that checks its text against string specifications and value validators and
 * exposes a typed value. Text specifications are joined with and into the field's document, whose
 * listener recomputes the valid marker through TextFieldValidator on every edit; clear and
 * setEnabled also refresh it. A disabled field always counts as valid, and getValue then returns
 * the subclass's disabled value instead of parsing the text. setValue formats a value and writes
 * it only if it passes both kinds of check.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.tinylog.Logger;

public abstract class ValidatedTextField<T> extends JTextField {

    protected static final String INVALID_VALUE_MESSAGE = "Attempt to retrieve invalid value.";
    private static final Dimension DEFAULT_SIZE = new Dimension(0, 20 );

    /**
     * Horizontal position ratio passed to the hint label.
     */
    private static final double HINT_RATIO = 0.5;

    /**
     * Copied in the constructor, so later changes to the caller's arrays do not affect validation.
     */
    private final StringValidator[] valueSpecs;
    private final StringSpecification[] textSpecs;

    public ValidatedTextField(
        final StringValidator[] valueSpecs,
        final StringSpecification[] textSpecs) {

        Preconditions
            .checkArgument(valueSpecs.length > 0 || textSpecs.length > 0, () -> "At least one specification must be provided.");
        this.valueSpecs = valueSpecs.clone();
        this.textSpecs = textSpecs.clone();

        setPreferredSize(DEFAULT_SIZE);
        installFilter();
        // Sets the initial valid marker, because the listener only fires on later edits.
        updateStatus();
    }

    protected abstract T getEnabledValue();

    protected abstract T getDisabledValue();

    @Override
    public final void setPreferredSize(final Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    private void installFilter() {

        // With no text specifications, the default document is kept and no listener is added, so
        // only clear and setEnabled refresh the status.
        if (textSpecs.length > 0) {

            // For example, three specs a, b and c combine as a.and(b).and(c).
            Specification<String> result = textSpecs[0];

            for (int i = 1; i < textSpecs.length; ++i) {
                result = result.and(textSpecs[i]);
            }

            final Document filteredDocument = new SpecificationDocument(result);
            filteredDocument.addDocumentListener(new ValidationListener());
            setDocument(filteredDocument);
        }
    }

    private void updateStatus() {
        TextFieldValidator.setValid(this, hasValidValue());
    }

    public final boolean hasValidValue() {

        // Disabled fields are valid whatever their text, which matches getValue's use of the
        // disabled value.
        if (!isEnabled()) {
            return true;
        }

        return isValidInput(getText());
    }

    private boolean isValidInput(final String text) {
        // Text checks run first, and value validators are skipped once any text check fails.
        return matchesTextSpecs(text) && matchesValueSpecs(text);
    }

    private boolean matchesTextSpecs(final String value) {

        for (final StringSpecification spec : textSpecs) {

            if (!spec.isSatisfiedBy(value)) {

                return false;
            }
        }

        return true;
    }

    private boolean matchesValueSpecs(final String value) {
        for (final StringValidator spec : valueSpecs) {

            if (!spec.isValid(value)) {

                return false;
            }
        }

        return true;
    }


    public final T getValue() {

        // Callers should check hasValidValue first, because invalid enabled text throws here.
        if (!hasValidValue()) {

            throw new IllegalStateException(INVALID_VALUE_MESSAGE);
        }

        if (isEnabled()) {

            return getEnabledValue();

        } else {

            return getDisabledValue();
        }
    }

    protected final void showHint(final String hint) {
        final HintLabel hintLabel = new HintLabel(hint, this);
        hintLabel.setForeground(Color.DARK_GRAY);
        hintLabel.setPositionRatio(HINT_RATIO);
        hintLabel.setDisplayMode(3);
    }

    public final void setValue(final T value) {

        final String text = format(value);

        // Checks only the text, not the enabled state, so a disabled field still refuses invalid
        // values.
        if (isValidInput(text)) {
            // setText changes the document, so the listener refreshes the valid marker when one is
            // installed.
            setText(text);

        } else {
            Logger.debug(()->"Attempt to set an invalid value: " + text);
        }
    }

    protected abstract String format(final T value);

    public final void clear() {
        // The explicit updateStatus covers fields with no listener installed.
        setText("");
        updateStatus();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        updateStatus();
    }

    @Override
    @Deprecated
    public final void setText(final String s) {
        super.setText(s);
    }

    @Override
    @Deprecated
    public final String getText() {
        return super.getText();
    }


    /**
     * Installed only on the filtered document; every kind of change recomputes validity.
     */
    private class ValidationListener implements DocumentListener {

        @Override
        public void insertUpdate(final DocumentEvent e) {
            updateStatus();
        }

        @Override
        public void removeUpdate(final DocumentEvent e) {
            updateStatus();
        }

        @Override
        public void changedUpdate(final DocumentEvent e) {
            updateStatus();
        }
    }
}
