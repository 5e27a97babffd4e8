package com.assaabloy.stg.aperio.pap.gui.util;

/**
 * Helper class for presentation logic when GUI needs to throw exceptions.
 * Contains Factory methods for various Exceptions.
 * 
 */
public final class ExceptionWrapper {

    private ExceptionWrapper() {
    }

	/**
	 * Convert an Exception to a RuntimeException that we as programmers does not
	 * have to deal with checked exceptions like IOException etc.
	 * 
	 * @param e
	 *            The exception to be wrapped around a RuntimeException.
	 * @return The runtime that now wraps around the Exception.
	 */
	public static RuntimeException convertToRuntimeException(Exception e) {
		// Always an IllegalArgumentException wrapping the original exception, so callers catching
		// a specific runtime type need to match that.
		return new IllegalArgumentException(e);
	}

	/**
	 * Create a UnsupportedOperationException that tells that this operation is not
	 * supported.
	 * 
	 * @return The UnsupportedOperationException
	 */
	public static UnsupportedOperationException createUnsupportedOperationException() {
		return new UnsupportedOperationException("Operation not supported");
	}

	/**
	 * Create a RuntimeException in the form of an IllegalArgumentException.
	 * 
	 * @param text
	 *            The text to display.
	 * @return The RuntimeException.
	 */
	public static RuntimeException createRuntimeException(String text) {
		return new IllegalArgumentException(text);
	}

	/**
	 * Create a RuntimeException in the form of an IllegalArgumentException. Will
	 * be used when an invaild column index has been used for a Table model.
	 * 
	 * @param column
	 *            the invaild column index.
	 * @return The RuntimeException.
	 */
	public static RuntimeException createRuntimeExceptionInvalidColumn(int column) {
		return createRuntimeException("Invalid column: " + column);
	}
}
