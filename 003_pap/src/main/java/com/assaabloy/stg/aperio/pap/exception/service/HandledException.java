package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

/**
 * Exception that has already been handled by a dialog.
 * <p>
 * When this occurs, the GUI should not show another dialog.
 */
public final class HandledException extends ServiceException {

	/**
	 * Create a handled exception
	 * @param debugMessage java exception message, used for debugging
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public HandledException(String debugMessage, String translationKey, Object... translationArgs) {
		// The translation is looked up immediately, so the key must exist when the exception is
		// created, not when it is shown.
		super(debugMessage, translationKey, translationArgs);
	}

	/**
	 * Create a handled exception
	 * @param debugMessage java exception message, used for debugging
	 * @param cause exception that caused this exception to be thrown
	 * @param translationKey translation message shown to user
	 * @param translationArgs arguments used in translation message
	 */
	public HandledException(String debugMessage, Throwable cause, String translationKey, Object... translationArgs) {
		// Passing null as the key throws a NullPointerException in the base class, because the key
		// is checked with isEmpty().
		super(debugMessage, cause, translationKey, translationArgs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StatusIcons getStatusIcon() {
		// Yellow rather than the default red, because a dialog has already reported this error to
		// the user.
		return StatusIcons.YELLOW;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean showSaveTraceLogButton() {
		// A trace-log button would be offered a second time, after the dialog that already handled
		// this error.
		return false;
	}
}
