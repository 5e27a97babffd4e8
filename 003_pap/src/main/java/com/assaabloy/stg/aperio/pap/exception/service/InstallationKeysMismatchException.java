package com.assaabloy.stg.aperio.pap.exception.service;

/**
 * Exceptions due to problems with the customer keys in the installation
 */
public class InstallationKeysMismatchException extends ServiceException {

	/**
	 * Create an installation keys mismatch exception
	 * @param debugMessage java exception message, used for debugging
	 * @param cause exception that caused this exception to be thrown
	 */
	public InstallationKeysMismatchException(String debugMessage, Exception cause) {
		// With no translation key, the localized message stays empty, so the GUI must fall back to
		// the debug message or the cause.
		super(debugMessage, cause);
	}
}
