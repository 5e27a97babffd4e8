package com.assaabloy.stg.aperio.pap.exception.service;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;

/**
 * Response validation failed,
 * or response did not provide a valid business return code for a message type.
 */
public class ResponseValidationException extends ServiceException {

	private final ApCmdRspCode apCmdRspCode;

	/**
	 * Create a response validation exception
	 * @param debugMessage java exception message, used for debugging
	 * @param apCmdRspCode return code if the response was valid, or null otherwise
	 */
	public ResponseValidationException(String debugMessage, ApCmdRspCode apCmdRspCode) {
		// Without a translation key the localized message is empty.
		super(debugMessage);
		// May be null when the response itself failed validation; callers must check before use.
		this.apCmdRspCode = apCmdRspCode;
	}

	/**
	 * Get the ap cmd response code
	 * @return return code if the response was valid, or null otherwise
	 */
	public ApCmdRspCode getApCmdRspCode() {
		return apCmdRspCode;
	}
}
