/*
 * Pairs each security failure with a fixed numeric code, 1001 to 1017, and a message text. The
 * shown callers throw a SecurityAPIException built from getCode() and getMessage(), so the number
 * identifies the failure and the text stays readable.
 */
package com.assaabloy.stg.commons.security;

public enum ERROR_MESSAGE {
	/**
	 * The four length messages end in "Received: " so the caller can append the size it got; for
	 * example, a 7-byte PID yields "... Received: 7".
	 */
	INVALID_PID_LENGTH(1001, "Invalid PID length. 8 bytes expected. Received: "),
	INVALID_SID_LENGTH(1002, "Invalid SID length. 6 bytes expected. Received: "),
	INVALID_KEY_SEED_LENGTH(1003, "Invalid key-seed length. 10 bytes expected. Received: "),
	INVALID_CHALLENGE_LENGTH(1004, "Invalid challenge length. 24 bytes expected. Received: "),
	NO_AES_ALGORITHM(1005, "No AES algorithm. "),
	NO_SUCH_PADDING_METHOD(1006, "No such padding method"),
	INVALID_ENCRYPTION_KEY_LENGTH(1007, "Invalid encryption key (length)"),
	BAD_PADDING(1008, "Bad padding"),
	ILLEGAL_BLOCK_SIZE(1009, "Illegal block size"),
	DATA_LENGTH_NOT_MULTIPLE_OF_BLOCK_SIZE(1010, "Data length not multiple of block size"),
	INVALID_METHOD_FOR_ENCRYPTION_MODE(1011, "Invalid method for the encryption mode"),
	HMAC_VALIDATION_ERROR(1012, "HMAC validation error"),
	INVALID_ALGORITHM_SPECIFICATION(1013, "Invalid Algorithm specification"),
	NO_SUCH_PROVIDER(1014, "No such provider"),
	INVALID_KEY_ERROR(1015, "Invalid key error"),
	NO_SUCH_KEY_ERROR(1016, "No such key error"),
	NO_SHA1PRNG_ALGORITHM(1017, "No SHA1PRNG algorithm");
	
	private final int code;
	private final String message;
	
	private ERROR_MESSAGE(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
