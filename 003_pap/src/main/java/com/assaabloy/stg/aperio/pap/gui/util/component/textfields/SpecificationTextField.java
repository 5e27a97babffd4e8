/*
 * Holds a text field whose text is checked against two groups of specifications. Blocking
 * specifications are chained with and into a SpecificationDocument that replaces the field's
 * document, and a listener re-marks the field through GUIPolicy after every edit. Non-blocking
 * specifications only take part in the validity check. getValue and setValue are the typed entry
 * points: a disabled field always counts as valid and yields the subclass default, and an enabled
 * one yields the converted text.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields;

import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.BlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.NonBlockingSpecification;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.commons.specification.Specification;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Notes 1) If any <tt>BlockingSpecification</tt> is given, the <code>Document</code> is replaced by a
 * <code>SpecificationDocument</code> built from them. 2) The method
 * <code>setPreferredSize(Dimension)</code> is final.
 */
public abstract class SpecificationTextField<T> extends JTextField {

    private static final Log LOGGER = LogFactory.getLog(SpecificationTextField.class);

    /**
     * Shared with subclasses so that conversion failures report the same message as invalid reads.
     */
    protected static final String ATTEMPT_TO_RETRIEVE_INVALID_VALUE =
            "Attempt to retrieve invalid value.";

    /**
     * Width 0 with height 20; setPreferredSize is final, so this size always comes from the
     * constructor.
     */
    private static final Dimension PREFERRED_SIZE = new Dimension(0, 20);

    private final NonBlockingSpecification[] nonBlockingSpecifications;
    private final BlockingSpecification[] blockingSpecifications;


    public SpecificationTextField(
            NonBlockingSpecification[] nonBlockingSpecifications,
            BlockingSpecification[] blockingSpecifications) {
        // Passing a null array throws at the length access, and two empty arrays fail validation.
        Validate.isTrue(nonBlockingSpecifications.length > 0 || blockingSpecifications.length > 0,
                "At least one specification must be provided.");

        // Copies the arrays so that later changes to the caller's arrays do not alter the checks.
        this.nonBlockingSpecifications = Arrays.copyOf(nonBlockingSpecifications,
                nonBlockingSpecifications.length);
        this.blockingSpecifications = Arrays.copyOf(blockingSpecifications,
                blockingSpecifications.length);

        setPreferredSize(PREFERRED_SIZE);
        // Installs the document before the first marking so that the initial state reflects the
        // document actually in use.
        setSpecificationDocument(); // and specification decorator
        updateDecorator(); // initial state
    }


    /**
     * Called only from getValue, when the field is enabled and all specifications pass.
     */
    protected abstract T getConvertedValue();

    /**
     * Returned by getValue while the field is disabled.
     */
    protected abstract T getDefaultValue();


    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }

    /**
     * Ensures that all <code>BlockingSpecifications</code> are taken into account.
     */
    private void setSpecificationDocument() {
        // Without blocking specifications the default document stays in place with no listener, so
        // the mark then changes only through clear and setEnabled.
        if (blockingSpecifications.length > 0) {
            Specification<String> firstSpecification = blockingSpecifications[0];

            for (int i = 1; i < blockingSpecifications.length; i++) {
                // Folds left, so blocking specifications a, b and c become a.and(b).and(c).
                firstSpecification = firstSpecification.and(blockingSpecifications[i]);
            }

            Document specificationDocument = new SpecificationDocument(firstSpecification);
            specificationDocument.addDocumentListener(new DecoratorUpdater());
            // Replacing the document discards any text held by the previous one.
            setDocument(specificationDocument);
        }
    }

    private void updateDecorator() {
        GUIPolicy.markField(this, hasValidValue());
    }

    /**
     * States whether there is a valid value.
     * 
     * @return true if there is a valid value
     */
    public final boolean hasValidValue() {
        // A disabled field's text is ignored, and getValue then returns the default value.
        if (!isEnabled()) {
            return true;
        }

        return allSpecificationsSatisfied(getText());
    }

    private boolean allSpecificationsSatisfied(String value) {
        // Blocking checks run first and short-circuit; empty groups count as satisfied.
        return allBlockingSpecificationsSatisfied(value)
                && allNonBlockingSpecificationsSatisfied(value);
    }

    private boolean allBlockingSpecificationsSatisfied(String value) {
        for (BlockingSpecification blockingSpecification : blockingSpecifications) {
            if (!blockingSpecification.isSatisfiedBy(value)) {
                return false;
            }
        }

        return true;
    }

    private boolean allNonBlockingSpecificationsSatisfied(String value) {
        for (NonBlockingSpecification nonBlockingSpecification : nonBlockingSpecifications) {
            if (!nonBlockingSpecification.isSatisfiedBy(value)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the value in the text field.
     * <p>
     * returns the type of T.
     * 
     * @throws IllegalStateException if there is an attempt to retrieve an invalid value
     * @return the value in the text field
     */
    public final T getValue() {
        if (!hasValidValue()) {
            throw new IllegalStateException(ATTEMPT_TO_RETRIEVE_INVALID_VALUE);
        }

        if (isEnabled()) {
            // Subclass conversion may still throw IllegalStateException if parsing fails.
            return getConvertedValue();
        } else {
            return getDefaultValue();
        }
    }

    /**
     * Sets the text field value according to the value parameter
     *
     * @param value
     */
    public final void setValue(T value) {
        String valueAsString = getValueAsString(value);

        // Checks the formatted string against every specification before touching the text; a
        // rejected value leaves the current text unchanged and is only logged at debug level.
        if (allSpecificationsSatisfied(valueAsString)) {
            setText(valueAsString);
        } else {
            LOGGER.debug("Attempt to set an invalid value: " + valueAsString);
        }

    }

    protected abstract String getValueAsString(T value);

    public final void clear() {
        setText("");
        // Re-marks the field explicitly, because a field without a specification document has no
        // listener.
        updateDecorator();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Validity depends on isEnabled, so toggling the field must refresh the mark.
        updateDecorator();
    }


    /**
     * Marked deprecated so that direct callers get a warning; setValue and getValue are the typed
     * counterparts.
     */
    @Deprecated
    @Override
    public final void setText(String t) {
        super.setText(t);
    }

    @Deprecated
    @Override
    public final String getText() {
        return super.getText();
    }

    /**
     * Re-marks the field on every insert, remove or attribute change of the specification
     * document.
     */
    private class DecoratorUpdater implements DocumentListener {


        @Override
        public void insertUpdate(DocumentEvent e) {
            updateDecorator();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateDecorator();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            updateDecorator();
        }

    }

}
