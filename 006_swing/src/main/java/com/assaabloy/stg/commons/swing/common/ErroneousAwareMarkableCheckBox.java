/*
 * Check box whose selected state is checked by an optional ObjectValidator, with the outcome shown
 * on an associated MarkableLabel. A failure sets the label's error state and puts the validator's
 * message in the tooltips of both label and box. A pass clears all three. Without a validator,
 * validateValues always returns true and changes nothing. Any click clears the error mark until
 * the next validation.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareCheckBox;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErroneousAwareMarkableCheckBox extends ChangeAwareCheckBox implements ErroneousAwareMarkable {

	private static final Log LOGGER = LogFactory.getLog(ErroneousAwareMarkableCheckBox.class.getName());

	private MarkableLabel label;
	private ObjectValidator validator;

	public ErroneousAwareMarkableCheckBox(String text) {
		super(text);
		initValues();
	}

	public ErroneousAwareMarkableCheckBox(String text, MarkableLabel label, ObjectValidator validator) {
		super(text);
		this.setErroneousMarkableLabel(label);
		this.validator = validator;
		initValues();
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

	public boolean validateValues(boolean inSaveOperation) {
		if (validator == null) {
			return true;
		}

		// The selected flag is boxed so a general ObjectValidator can judge it; the validator
		// alone decides what counts as valid.
		boolean state = validator.validateObject(new Boolean(this.isSelected()));

		// The error state is the inverse of the result: a passing check clears the mark.
		setErrorState(!state);

		if (!state) {
			label.setToolTipText(validator.getErrorMessage());
			setToolTipText(validator.getErrorMessage());
		} else {
			label.setToolTipText(null);
			setToolTipText(null);
		}
		return state;
	}

	public void setErrorState(boolean errorState) {
		if (label != null) {
			label.setErrorState(errorState);
		}
	}

	/**
	 * Runs after the label is assigned in the three-argument constructor, so the initial clear
	 * reaches that label; with the one-argument constructor the label is still null here.
	 */
	private void initValues() {
		// Assume default state is ok:
		if (label != null) {
			label.setErrorState(false);
		}
		// A click clears only the error mark; the tooltips stay as the last validation left them.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setErrorState(false);
			}
		});
	}

}
