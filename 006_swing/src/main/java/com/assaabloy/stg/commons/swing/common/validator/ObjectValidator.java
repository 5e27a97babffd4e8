package com.assaabloy.stg.commons.swing.common.validator;

/**
 * Checks a value of a field; after a failed check, getErrorMessage tells why.
 *
 * @param <T> the type of the values checked
 */
public interface ObjectValidator<T> {

	boolean validateObject(T object);

	/**
	 * What this returns before any check, or after a passing one, depends on the implementation.
	 */
	String getErrorMessage();
}
