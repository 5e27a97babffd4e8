/*
 * Multi-line text area that checks its text with an optional validator and reports the outcome on
 * a linked label. validateValues sets the label's error state from the inverse of the validator
 * result, then sets or clears the error message as the tooltip on both the label and the area. Any
 * typed key clears the error mark but leaves the tooltips alone until the next validation.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareTextArea;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidatedTextArea extends ChangeAwareTextArea implements ErroneousAwareMarkable{

	private static final Log LOGGER = LogFactory.getLog(ValidatedTextField.class.getName());
	private MarkableLabel label;
	private ObjectValidator validator;

	public ValidatedTextArea(int rows, int columns, MarkableLabel label)
	{
		this(rows, columns, label, null);
	}

	public ValidatedTextArea(int rows, int columns, MarkableLabel label,ObjectValidator validator) {
		super(rows, columns);
		setErroneousMarkableLabel(label);
		this.validator = validator;

		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				setErrorState(false);
			}
		});
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

    /**
     * The label is used without a null check, so one must be set before any key is typed or
     * validation runs.
     */
    public void setErrorState(boolean errorState) {
    	label.setErrorState(errorState);
    }

	public boolean validateValues(boolean inSaveOperation) {
		// With no validator the text counts as valid, and the label mark and tooltips are left as
		// they are.
		if(validator==null)
			return(true);
		else
		{
			boolean state = validator.validateObject(getText());
			setErrorState(!state);
			if(!state)
			{
				label.setToolTipText(validator.getErrorMessage());
				setToolTipText(validator.getErrorMessage());
			} else {
				label.setToolTipText(null);
				setToolTipText(null);
			}

			return(state);
		}
	}

}
