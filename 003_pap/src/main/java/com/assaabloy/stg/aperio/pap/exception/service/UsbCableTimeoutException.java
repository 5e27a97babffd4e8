package com.assaabloy.stg.aperio.pap.exception.service;

/**
 * Thrown when a timeout occurs during communication over USB cable
 */
public class UsbCableTimeoutException extends CommunicationTimeoutException {

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 */
	public UsbCableTimeoutException(String debugMessage) {
		// Inherits the generic timeout key, unlike the radio variant, which has its own message.
		super(debugMessage);
	}

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public UsbCableTimeoutException(String debugMessage, String translationKey, Object... translationArgs) {
		// Passing an empty key gives an exception with no localized message.
		super(debugMessage, translationKey, translationArgs);
	}
}
