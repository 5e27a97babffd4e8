/*
 * Text field for a colon-separated time that validates its text and exposes hour, minutes and
 * seconds as integers. Validation and marking follow the same flow as the other validated fields,
 * but here a validator is needed. It is either passed in or built as a SimpleTimeValidator from an
 * allow-empty flag and an error message. The numeric getters split the current text on colons and
 * parse one part each, and seconds are read only after evaluateSeconds(true).
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareTextField;
import com.assaabloy.stg.commons.swing.common.validator.ObjectValidator;
import com.assaabloy.stg.commons.swing.common.validator.SimpleTimeValidator;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ValidatedTimeTextField extends ChangeAwareTextField implements ErroneousAwareMarkable{

	private MarkableLabel label;
	private ObjectValidator validator;
	
	private static final int HOUR = 0;
	private static final int MINUTES = 1;
	private static final int SECONDS = 2;		
	/**
	 * False by default, so getSeconds returns 0 whatever the text holds.
	 */
	private boolean seconds = false;
	
	public ValidatedTimeTextField(int columns, MarkableLabel label, ObjectValidator validator){
		super(columns);
		setErroneousMarkableLabel(label);
		this.validator = validator;
		addKeyListener(new KeyAdapter(){
			@Override
			public void keyTyped(KeyEvent e) {
				setErrorState(false);
			}			
		});
	}

	public void evaluateSeconds(boolean seconds){
		this.seconds = seconds;
	}
	
	public ValidatedTimeTextField(int columns, MarkableLabel label, String errMessage, boolean allowEmpty)
	{
		this(columns,label,new SimpleTimeValidator(allowEmpty,errMessage));
	}
	
	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

    public void setErrorState(boolean errorState) {
    	label.setErrorState(errorState);
    }
    
    public String getText(){
    	return super.getText();
    }

	public boolean validateValues(boolean inSaveOperation) {
		String textToValidate = getText();	
		// validator is used without a null check, so the constructor must have received one.
		boolean state = validator.validateObject(textToValidate);
		setErrorState(!state);
		if(!state)
		{
			label.setToolTipText(validator.getErrorMessage());
			setToolTipText(validator.getErrorMessage());
		}else {
			label.setToolTipText(null);
			setToolTipText(null);
		}

		return(state);
		
	}
	
	
	public int getHour() {
		return getStringIndex(HOUR);
	}

	public int getMinutes() {
		return getStringIndex(MINUTES);
	}
	
	public int getSeconds(){
		if(this.seconds)
			return getStringIndex(SECONDS);
		else
			return 0;
	}

	/**
	 * Missing or non-numeric parts give 0. "12:xx" yields hour 12 and minutes 0, and "9" yields
	 * minutes 0 because index 1 is out of range. " 5" also gives 0, since parseInt rejects the
	 * space.
	 */
	private int getStringIndex(int index){
		int value;
		String[] parts = getText().split(":");
		try{			
			value = Integer.parseInt(parts[index]);
		}catch (NumberFormatException e){
			value = 0;
		}catch (ArrayIndexOutOfBoundsException e2){
			value = 0;
		}
		return value;		
	}	
}
