package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

/**
 * A service exception.
 *
 */
public class ServiceException extends Exception {

	/**
	 * Starts empty, so an exception built without a key reports no localized message instead of
	 * null.
	 */
	private String localizedMessage = "";

	/**
	 * Create a service exception
	 * @param debugMessage java exception message, used for debugging
	 */
	public ServiceException(String debugMessage) {
		// Passes a null cause and an empty key, so no translation lookup takes place.
		this(debugMessage, null);
	}

	/**
	 * Create a service exception for an error that will be shown to the user
	 * @param debugMessage java exception message, used for debugging
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public ServiceException(String debugMessage, String translationKey, Object... translationArgs) {
		this(debugMessage, null, translationKey, translationArgs);
	}

	/**
	 * Create a service exception for an error that will not be shown localized to the user
	 * @param debugMessage java exception message, used for debugging
	 * @param cause exception that caused this exception to be thrown
	 */
	public ServiceException(String debugMessage, Throwable cause) {
		// An empty key marks this exception as having no user-facing text.
		this(debugMessage, cause, "");
	}

	/**
	 * Create a service exception for an error that will be localized for showing to the user
	 * @param debugMessage java exception message, used for debugging
	 * @param cause exception that caused this exception to be thrown
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public ServiceException(String debugMessage, Throwable cause, String translationKey, Object... translationArgs) {
		super(debugMessage, cause);
		// Look up translation key unless translation key is empty
		setLocalizedMessage(translationKey, translationArgs);
	}

	private void setLocalizedMessage(String translationKey, Object... translationArgs) {
		// A null key throws a NullPointerException here; use the empty string to skip translation.
		if (!translationKey.isEmpty()) {
			this.localizedMessage = ResourceBundlePAP.TRANSLATOR.translate(translationKey, translationArgs);
		}
	}

	/**
	 * Get localized message from an exception, used primarily in the gui
	 *
	 * @return localized message, if one exists, or empty string
	 */
	@Override
	public String getLocalizedMessage() {
		// Overrides Throwable so the translated text, not the debug message, is what the GUI sees.
		// Returns an empty string rather than null when there is no translation.
		return this.localizedMessage;
	}

	public boolean hasLocalizedMessage() {
		return !this.localizedMessage.isEmpty();
	}

	/**
	 * Retrieve exception name and debug message.
	 * <p> Format: [exception name]: [debug message] </p>
	 *
	 * @return technical description of exception
	 */
	@Override
	public final String toString() {
		// Final so every subclass keeps the class-name and debug-message format in logs, whatever
		// its localized text.
		return this.getClass().getName() + ": " + this.getMessage();
	}

	/**
	 * Get status icon to visually represent the exception.
	 *
	 * @return Status icon for generic service exception.
	 */
	public StatusIcons getStatusIcon() {
		// Red is the default; subclasses for expected, recoverable conditions return yellow.
		return StatusIcons.RED;
	}

	public String getDialogTitle() {
		return ResourceBundlePAP.TRANSLATOR.translate("service-exception.title");
	}

	/**
	 * Trace-log should be available by default
	 *
	 * @return true
	 */
	public boolean showSaveTraceLogButton() {
		return true;
	}

	/**
	 * Wrap this checked exception in a runtime exception.
	 *
	 * @return runtime exception wrapper
	 */
	public RuntimeException convertToRuntimeException() {
		// Lets the exception pass through code that cannot declare checked exceptions.
		return ExceptionWrapper.convertToRuntimeException(this);
	}
}
