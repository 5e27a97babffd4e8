package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareTextField;
import com.assaabloy.stg.commons.swing.common.messages.ClientMessages;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

public class ValidatedDateTextField extends ChangeAwareTextField implements
		ErroneousAwareMarkable {

	private static final long serialVersionUID = -6618670609665097047L;
	private static final MergedMessages MESSAGES = new ClientMessages(
			"com.assaabloy.stg.commons.swing.validator.resources");
	private MarkableLabel label;
	private DateFormat dateFormat;
	private Calendar calendar;
	private boolean checkEmptyFields;

	/**
	 * Creates a text field that validates dates in the given time zone and
	 * date style.
	 */
	public ValidatedDateTextField(int columns, MarkableLabel label,
			TimeZone timeZone, int style) {
		super(columns);

		setErroneousMarkableLabel(label);
		dateFormat = DateFormat.getDateInstance(style);
		dateFormat.setTimeZone(timeZone);
		// Strict parsing rejects out-of-range values such as a 13th month instead of rolling them
		// over.
		dateFormat.setLenient(false);
		calendar = Calendar.getInstance(timeZone);

		// Typing clears the error mark until the next validation.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				setErrorState(false);
			}
		});
	}

	@Override
	public void setErroneousMarkableLabel(MarkableLabel label) {
		this.label = label;
	}

	@Override
	public void setErrorState(boolean errorState) {
		// The label must not be null, here and in validateValues.
		label.setErrorState(errorState);
	}

	@Override
	public boolean validateValues(boolean inSaveOperation) {
		boolean state;
		final String textToValidate = getText();
		String msgText = null;
		
		// Empty text validates as true, unless checkEmptyFields is set; then it is marked as an
		// error with a tooltip message.
		if (textToValidate.isEmpty()) {
			state = !checkEmptyFields;
			if (checkEmptyFields) {
				msgText = MESSAGES.format("validator.non.empty.field");
			}
		} else {
			// try to parse the string
			try {
				// The parsed date is only stored in the calendar, which is not read anywhere here;
				// parse may also accept trailing text after a valid date.
				calendar.setTime(dateFormat.parse(textToValidate));
				state = true;
			} catch (ParseException e) {
				state = false;
				msgText = MESSAGES.format("invalid.date.format");
			}
		}

		setErrorState(!state);
		label.setToolTipText(msgText);
		setToolTipText(msgText);
		return state;
	}

	/**
	 * Indicates that this field/component requires a non empty value.
	 */
	public void checkAlsoEmptyFields() {
		// set the 'check empty field' flag
		checkEmptyFields = true;
	}
}
