package com.assaabloy.stg.aperio.pap.exception.service;

/**
 * Thrown when a timeout occurs during communication
 * Should be replaced by more specific exceptions
 */
public class CommunicationTimeoutException extends ServiceException {

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 */
	public CommunicationTimeoutException(String debugMessage) {
		// The one-argument form always gets a user-facing timeout message, so callers that pass no
		// key still get a localized dialog text.
		super(debugMessage, "service-exception.timeout");
	}

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public CommunicationTimeoutException(String debugMessage, String translationKey, Object... translationArgs) {
		// An empty translationKey leaves the localized message empty, and hasLocalizedMessage then
		// returns false.
		super(debugMessage, translationKey, translationArgs);
	}
}
