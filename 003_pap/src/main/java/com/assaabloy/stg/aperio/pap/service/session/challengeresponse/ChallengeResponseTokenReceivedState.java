/*
 * Last step of the negotiation. It takes the peer's response token from the incoming transition
 * and asks the security wrapper to verify it as the mutual BA response. On success it moves the
 * machine to DONE, which leads back to IdleState, and returns true so the loop ends. A failed
 * verification and a security API error both surface as a ServiceException.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.service.session.security.SecurityWrapper;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

class ChallengeResponseTokenReceivedState implements ChallengeState {

	/**
	 * Set per negotiation, and must be non-null before negotiate runs.
	 */
	private SecurityWrapper securityWrapper;

	@Override
	public boolean negotiate(StateContext stateContext, Device<?> device) throws ServiceException {
		ResponseTransition transition = (ResponseTransition) stateContext.getTransition();
		// The cast relies on ChallengeRequestReceivedState having attached an ApCmdResponseToken
		// to the transition.
		ApCmdResponseToken response = (ApCmdResponseToken) transition.getResponse();
		validateToken(response);
		stateContext.changeState(new ResponseTransition(ChallengeStateEnum.DONE));
		// Of all the states, only this one returns true, so this is where negotiateSession leaves
		// its loop.
		return true;
	}

	private void validateToken(ApCmdResponseToken responseToken) throws ServiceException {
		try {
			if (!securityWrapper.verifyResponseMutualBA(responseToken.getToken()))
				throw new ServiceException("Invalid response token. Response: " + responseToken);
		} catch (SecurityAPIException e) {
			throw new ServiceException("Could not verify response token. Response: " + responseToken, e);
		}
	}

	void setSecurityWrapper(SecurityWrapper securityWrapper) {
		this.securityWrapper = securityWrapper;
	}
	
	@Override
	public String toString() {
		return GlobalFunctions.addQuotationMarks("Challenge Response Token Received State");
	}
}
