package com.assaabloy.stg.aperio.pap.exception.service;

/**
 * Installation version incompatible with current PAP version
 */
public class InstallationIncompatibleException extends ServiceException {

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 */
	public InstallationIncompatibleException(String debugMessage) {
		// Passes a null cause, which still fixes the user message to the incompatible-installation
		// key.
		this(debugMessage, null);
	}

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 * @param cause exception that caused this exception to be thrown
	 */
	public InstallationIncompatibleException(String debugMessage, Exception cause) {
		// The translation key is fixed, so every instance shows the same user message whatever the
		// debug text.
		super(debugMessage, cause, "service-exception.installation.incompatible");
	}
}
