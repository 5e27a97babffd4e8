package com.assaabloy.stg.commons.security.exception;

/**
 * Thrown by the SecurityAPI; the error code is one of the ERROR_MESSAGE codes.
 */
public class SecurityAPIException extends Exception {

	/**
	 * Kept apart from the message so callers can compare it without parsing text.
	 */
	private final int errorCode;

	public SecurityAPIException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
