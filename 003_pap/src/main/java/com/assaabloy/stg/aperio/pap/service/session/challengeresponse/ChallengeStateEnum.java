/*
 * Labels for the state machine's transitions. ResponseTransition equality depends only on this
 * value, and toString supplies readable text for logs and error messages.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

enum ChallengeStateEnum {
	IDLE("Idle"),
	CHALLENGE_REQUEST_RECEIVED("'Challenge request' received"),
	BUSY_RECEIVED("'Busy' received"),
	NOT_BUSY_RECEIVED("'Not busy' received"),
	CHALLENGE_RESPOND_SEND("'Challenge respond' send"),
	CHALLENGE_RESPONSE_TOKEN_RECEIVED("'Challenge response token' received"),
	DONE("Done"), START("Start");

	private final String text;

	ChallengeStateEnum(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
