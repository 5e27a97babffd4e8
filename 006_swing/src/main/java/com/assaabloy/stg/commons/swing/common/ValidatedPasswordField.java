/*
 * Password field that checks its content with an optional validator and shows the result through a
 * linked label's error state and tooltips. validateValues turns the password characters into a
 * String, asks the validator, and passes the inverted result to setErrorState. setErrorState then
 * marks or clears the label and copies the validator's message onto both the label and the field.
 * Typing any key except Enter clears the mark, so an error set by validation stays only until the
 * user edits again.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwarePasswordField;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidatedPasswordField extends ChangeAwarePasswordField implements ErroneousAwareMarkable{

	private static final Log LOGGER = LogFactory.getLog(ValidatedPasswordField.class.getName());
	private MarkableLabel label;
	protected ObjectValidator validator;
 
	/**
	 * Creates the field with no label; one can be set later via setErroneousMarkableLabel.
	 */
	public ValidatedPasswordField(int columns)
	{
		// Both label and validator are null here, so setErrorState does nothing and validateValues
		// returns true unless a validator is assigned later.
		this(columns,null,null);
	}
	
	public ValidatedPasswordField(int columns, MarkableLabel label) {
		this(columns, label, null);
	}

	public ValidatedPasswordField(int columns, MarkableLabel label,ObjectValidator validator)
	{
		super(columns);
		setErroneousMarkableLabel(label);
		this.validator = validator;
		// Errors start cleared when a label is given.
		if(label!=null)
		{
			label.setErrorState(false);
		}

		addKeyListener(new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent e)
			{
				// Every typed key except Enter clears the error state. Enter leaves any current
				// mark in place.
				if('\n'!=e.getKeyChar())
				{
					setErrorState(false);
				}
			}
		});
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

    /**
     * Does nothing without a label. Tooltips are set only when a validator exists; clearing
     * always wipes both tooltips.
     */
    public void setErrorState(boolean errorState) {
    	if(label==null)
    	{
    		return;
    	}
    	if(errorState)
    	{
    		label.setErrorState(true);
    		if(validator!=null)
    		{
    			label.setToolTipText(validator.getErrorMessage());
    			setToolTipText(validator.getErrorMessage());
    		}
    	} else {
    		label.setErrorState(false);
    		label.setToolTipText(null);
    		setToolTipText(null);
    	}
    }

	public boolean validateValues(boolean inSaveOperation) {
		if(validator==null)
		{
			return(true);
		} else {
			// getPassword returns a char array, which is copied into a String for the validator;
			// typing abc passes "abc".
			boolean state = validator.validateObject(new String(getPassword()));
			setErrorState(!state);

			return(state);
		}
	}

}
