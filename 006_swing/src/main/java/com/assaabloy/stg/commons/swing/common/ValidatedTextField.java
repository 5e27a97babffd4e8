/*
 * Single-line text field with the same validate-and-mark flow as the text area. validateValues
 * runs the optional validator on getText, marks the label on failure, and sets or clears the error
 * message as tooltip on both label and field. Any typed key clears only the mark. Constructors
 * chain down to the one that takes a Document, passing null when none is given.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareTextField;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.Document;

public class ValidatedTextField extends ChangeAwareTextField implements ErroneousAwareMarkable{

	private MarkableLabel label;
	private ObjectValidator validator;

	public ValidatedTextField(int columns, MarkableLabel label) {
		this(columns, label,null);
	}

	public ValidatedTextField(int columns, MarkableLabel label, ObjectValidator validator) {

		this(null,columns, label, validator);
	}
	public ValidatedTextField(Document doc,int columns, MarkableLabel label, ObjectValidator validator)
	{
		super(doc,columns);
		setErroneousMarkableLabel(label);
		this.validator = validator;
		addKeyListener(new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent e) {
				setErrorState(false);
			}
		});
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
	}

	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

    /**
     * The label is used directly, so it must be non-null before typing or validation reaches this
     * call.
     */
    public void setErrorState(boolean errorState) {
    	label.setErrorState(errorState);
    }

	public boolean validateValues(boolean inSaveOperation) {

		if(validator==null)
			return(true);
		else
		{
			// getText reads the current document text; an empty field passes "" and the validator
			// decides whether that is accepted.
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
