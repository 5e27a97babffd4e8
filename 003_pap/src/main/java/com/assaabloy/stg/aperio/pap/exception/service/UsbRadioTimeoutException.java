package com.assaabloy.stg.aperio.pap.exception.service;

/**
 * Thrown when a timeout occurs during communication over USB radio
 */
public class UsbRadioTimeoutException extends CommunicationTimeoutException {

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 */
	public UsbRadioTimeoutException(String debugMessage) {
		// Overrides the generic timeout message with a radio-specific key.
		super(debugMessage, "service-exception.usb.radio.timeout");
	}

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public UsbRadioTimeoutException(String debugMessage, String translationKey, Object... translationArgs) {
		// The caller's key replaces the radio-specific default message.
		super(debugMessage, translationKey, translationArgs);
	}
}
