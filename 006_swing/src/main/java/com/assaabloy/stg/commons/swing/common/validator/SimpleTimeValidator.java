package com.assaabloy.stg.commons.swing.common.validator;

import java.util.regex.Pattern;

/**
 * Accepts a time of day as hours and minutes, with optional seconds, e.g. "7:05", "23:59" or
 * "08:30:15". Empty text is accepted only when allowed.
 */
public class SimpleTimeValidator implements ObjectValidator<String> {

	/**
	 * Hours 0-23 with an optional leading zero ("7" or "07"), minutes and seconds always two
	 * digits 00-59; "24:00" and "7:5" fail.
	 */
	private static final Pattern TIME = Pattern.compile("([01]?\\d|2[0-3]):[0-5]\\d(:[0-5]\\d)?");

	private final boolean allowEmpty;
	private final String errorMessage;

	public SimpleTimeValidator(boolean allowEmpty, String errorMessage) {
		this.allowEmpty = allowEmpty;
		this.errorMessage = errorMessage;
	}

	public boolean validateObject(String text) {
		// Null counts as empty.
		if (text == null || text.isEmpty()) {
			return allowEmpty;
		}
		return TIME.matcher(text).matches();
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
