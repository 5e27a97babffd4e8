/*
 * Answers the peer's challenge request. It reads the challenge from the transition that led here
 * and has the security wrapper compute the mutual AB response tokens. It sends those tokens as a
 * challenge response and waits for the peer's response token. The token is handed, unverified, to
 * the next state inside a CHALLENGE_RESPONSE_TOKEN_RECEIVED transition. For devices whose security
 * mode is unknown, a fixed timeout and retry count replace the client's default send parameters.
 * The security wrapper is set per negotiation and must be present before negotiate runs.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.session.security.SecurityWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ChallengeRequestReceivedState implements ChallengeState {
	
	private static final Log LOGGER = LogFactory.getLog(ChallengeRequestReceivedState.class);

	/**
	 * Used only for devices with an unknown security mode: a 15-second reply timeout with a retry
	 * count of zero, instead of the client defaults.
	 */
	private static final TimeWrapper UNKNOWN_SECURITY_MODE_RESPONSE_TIMEOUT = TimeWrapper.setSeconds(15);
	private static final int UNKNOWN_SECURITY_MODE_MAX_SEND_RETRIES = 0;
	
	private final TransactionClient<?, ?> transactionClient;

	private SecurityWrapper securityWrapper;

	ChallengeRequestReceivedState(TransactionClient<?, ?> transactionClient) {
		this.transactionClient = transactionClient;
	}

	@Override
	public boolean negotiate(StateContext stateContext, Device<?> device) throws ServiceException {
		// The casts rely on this state being entered only through the CHALLENGE_REQUEST_RECEIVED
		// transition built by StartState. That transition carries the parsed ApCmdChallengeReq.
		ResponseTransition transition = (ResponseTransition) stateContext.getTransition();
		ApCmdChallengeReq response = (ApCmdChallengeReq) transition.getResponse();
		try {
			// clone makes a new array, but it is shallow: the ApCmdU8 elements are shared with
			// whatever the wrapper returned.
			ApCmdU8[] tokenAB = securityWrapper.generateResponseMutualAB(response.getChallenge()).clone();
			changeState(stateContext, exchangeTokens(device, tokenAB));
		} catch (SecurityAPIException e) {
			// Wrapping keeps the failure inside the ServiceException path that the negotiation
			// catches. The negotiation resets the machine and reports the state where the failure
			// happened.
			throw new ServiceException("Could not generate challenge response", e);
		}
		return false;
	}

	/**
	 * The tokens become the payload of the challenge response. Timeout exceptions thrown by
	 * sendAndReceive here are turned into InstallationKeysMismatchException by the negotiation.
	 */
	private ApCmdResponseToken exchangeTokens(Device<?> device, ApCmdU8... tokenAB) throws ServiceException {
		ReadAperioCommand readAperioCommand;
		// The only difference between the branches is the send parameters: the message id and the
		// payload are identical.
		if (device.getSecurityMode().isUnknown()) {
			if(LOGGER.isInfoEnabled()){
				LOGGER.info("Trying to communicate with " + device + " with unknown security mode.");
			}
			readAperioCommand = transactionClient.sendAndReceive(device.getUhfAddress(),
					UNKNOWN_SECURITY_MODE_RESPONSE_TIMEOUT, UNKNOWN_SECURITY_MODE_MAX_SEND_RETRIES,
					ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, tokenAB);
		} else {
			readAperioCommand = transactionClient.sendAndReceive(device.getUhfAddress(), ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, tokenAB);
		}
		// The raw reply is only wrapped here; ChallengeResponseTokenReceivedState checks whether
		// it is valid.
		return new ApCmdResponseToken(readAperioCommand);
	}

	/**
	 * Builds the transition that carries the token, so the next state can read it through
	 * getResponse.
	 */
	private void changeState(StateContext stateContext, ApCmdResponseToken responseToken) {
		ResponseTransition transition = new ResponseTransition(
				ChallengeStateEnum.CHALLENGE_RESPONSE_TOKEN_RECEIVED, responseToken);
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("APCMD_MSGID_CHALLENGE_RSP " + transition.getResponse());
		}
		stateContext.changeState(transition);
	}

	void setSecurityWrapper(SecurityWrapper securityWrapper) {
		this.securityWrapper = securityWrapper;
	}
	
	@Override
	public String toString() {
		return GlobalFunctions.addQuotationMarks("Challenge Request Received State");
	}
}
