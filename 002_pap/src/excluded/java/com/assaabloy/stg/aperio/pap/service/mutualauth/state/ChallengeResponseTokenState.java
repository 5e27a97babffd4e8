/*
 * Ends the negotiation by checking the token the device sent back against the session cipher. If
 * the token holds, it moves the machine back to idle and tells the negotiator's loop to stop.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.service.security.session.SessionCipher;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

class ChallengeResponseTokenState implements NegotiationState {
  private SessionCipher session;

  @Override
  public boolean handle(StateContext stateContext, Device device) {
    ResponseTransition responseWrapper = (ResponseTransition) stateContext.getTransition();
    // The transition that led here is built by the challenge state and carries the device's token
    // reply.
    ApCmdResponseToken response = (ApCmdResponseToken) responseWrapper.getResponse();
    verifyToken(response);
    stateContext.changeState(new ResponseTransition(NegotiationStage.DONE));
    // No other state returns true, so this is the only normal way out of the negotiation loop,
    // with the machine left on idle for the next run.
    return true;
  }

  private void verifyToken(ApCmdResponseToken response) {
    try {
      // A false result and a cipher failure both end as a ServiceException, which the negotiator
      // catches to reset the machine.
      if (!session.verifyResponse(response.getToken())) {
        throw new ServiceException("Invalid response token. Response: " + response);
      }
    } catch (SecurityAPIException e) {
      throw new ServiceException("Unable to verify response token. Response: " + response, e);
    }
  }

  void setSession(SessionCipher session) {
    this.session = session;
  }

  @Override
  public String toString() {
    return GlobalFunctions.addQuotationMarks((Object) "Challenge Response Token Received State");
  }

}
