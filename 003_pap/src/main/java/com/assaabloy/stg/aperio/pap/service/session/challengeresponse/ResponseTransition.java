/*
 * Transition key for the state machine. It carries a target label and, optionally, the peer
 * message that caused the transition, so the next state can read it through getResponse. equals
 * and hashCode look only at the label. A transition built with a response therefore matches the
 * response-less one registered by MutualChallengeResponseNegotiation. The response stays null with
 * the one-argument constructor.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.commons.statemachine.Transition;

import org.apache.commons.lang.builder.HashCodeBuilder;

class ResponseTransition implements Transition {

	/**
	 * Seed and multiplier for HashCodeBuilder, which requires odd, non-zero values for both.
	 */
	private static final int INITIAL_NON_ZERO_ODD_NUMBER = 47;
	private static final int MULTIPLIER_NON_ZERO_ODD_NUMBER = 11;

	private final ChallengeStateEnum challengeState;
	/**
	 * Null for transitions that carry no message, such as START, NOT_BUSY_RECEIVED and DONE.
	 */
	private ApCmdMsgResponse response;

	protected ResponseTransition(ChallengeStateEnum challengeState) {
		this.challengeState = challengeState;
	}

	protected ResponseTransition(ChallengeStateEnum challengeState, ApCmdMsgResponse response) {
		this.challengeState = challengeState;
		this.response = response;
	}
	
	public ApCmdMsgResponse getResponse() {
		return response;
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder(INITIAL_NON_ZERO_ODD_NUMBER,MULTIPLIER_NON_ZERO_ODD_NUMBER)
			.append(challengeState)
			.toHashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only the label is compared, consistent with hashCode; the carried response never affects
		// matching.
		if(!(obj instanceof ResponseTransition)){
			return false;
		}
		return this.challengeState.equals(((ResponseTransition) obj).challengeState);
	}

	@Override
	public String toString() {
		// The response is printed only when present, so log lines stay short for message-less
		// transitions.
		if(response != null){
			return "ResponseTransition - "+ challengeState.toString() + " - " + response;
		}
		return "ResponseTransition - "+ challengeState.toString();
	}
}
