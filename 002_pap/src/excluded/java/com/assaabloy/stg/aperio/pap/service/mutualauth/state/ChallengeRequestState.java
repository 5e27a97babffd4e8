/*
 * Answers a challenge request from a device. It reads the request carried by the transition that
 * led here, computes a mutual response with the session cipher, sends it, and passes the device's
 * reply token to the token-checking state. If the request flags an unsupported encryption mode,
 * the cipher is downgraded and control returns to the start state instead. The session is set by
 * the negotiator before each run.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdChallengeReq;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdResponseToken;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.service.security.session.SessionCipher;
import com.assaabloy.stg.commons.security.exception.SecurityAPIException;
import com.assaabloy.stg.commons.statemachine.StateContext;

import org.tinylog.Logger;

class ChallengeRequestState implements NegotiationState {

  private final AperioClient radio;
  /**
   * Set through setSession before each negotiation and shared with the other states of the same
   * run.
   */
  private SessionCipher      session;

  ChallengeRequestState(AperioClient radio) {
    this.radio = radio;
  }

  @Override
  public boolean handle(StateContext stateContext, Device device) {
    // This state is entered only through CHALLENGE_REQUEST_RECEIVED, whose transition carries the
    // challenge request built by the start state. A transition without that response would fail
    // the cast.
    ResponseTransition responseWrapper = (ResponseTransition) stateContext.getTransition();
    ApCmdChallengeReq cmdChallengeRsp = (ApCmdChallengeReq) responseWrapper.getResponse();
    if (!cmdChallengeRsp.isUnsupportedEncryptionMode()) {
      return sendChallenge(stateContext, device, cmdChallengeRsp);
    } else {
      return handleUnsupportedMode(stateContext);
    }
  }


  private boolean sendChallenge(StateContext stateContext, Device device, ApCmdChallengeReq cmdChallengeRsp) {
    try {
      // The clone gives the token its own array, separate from the one returned by the cipher.
      ApCmdU8[] challengeToken = session.generateMutualResponse(cmdChallengeRsp.getChallenge()).clone();
      final ApCmdResponseToken response = buildChallengeToken(device, challengeToken);
      transitionToTokenReceived(stateContext, response);
      return false;
    } catch (SecurityAPIException e) {
      // Wrapping as ServiceException lets the negotiator catch it, reset the machine and report
      // the state in which it failed.
      throw new ServiceException("Unable to generate challenge response", e);
    }
  }

  private boolean handleUnsupportedMode(StateContext stateContext) {
    // The cipher drops to a lower encryption type before the UNSUPPORTED_ENCRYPTION_MODE
    // transition leads back to the start state, which then sends a new session start using the
    // downgraded type.
    session.downgradeEncryption();
    stateContext.changeState(new ResponseTransition(NegotiationStage.UNSUPPORTED_ENCRYPTION_MODE));
    return false;
  }

  private ApCmdResponseToken buildChallengeToken(final Device device, ApCmdU8... challengeToken) {
    ReadAperioCommand rspCmd;
    // A device whose security mode is still unknown gets the configured challenge timeout and
    // retry count. A device whose mode is known gets a single send and receive.
    if (device.getSecurityMode().isUnknown()) {
      Logger.info(() -> "Trying to communicate with " + device + " with unknown security mode.");
      rspCmd = radio.sendAndReceiveWithRetry(device.getAddress(), TimeoutConfiguration.CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_TIMEOUT,
                                             (int) TimeoutConfiguration.CHALLENGE_REQUEST_UNKNOWN_SECURITY_MODE_RESPONSE_NUMBER_OF_RETRIES.getValue(),
                                             ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, challengeToken);

    } else {
      rspCmd = radio.sendAndReceive(device.getAddress(), ApCmdMsgId.APCMD_MSGID_CHALLENGE_RSP, challengeToken);
    }

    // The raw reply is wrapped so the token state can read the token from it.
    return new ApCmdResponseToken(rspCmd);
  }

  private void transitionToTokenReceived(StateContext stateContext, ApCmdResponseToken response) {
    // The reply travels in the transition, so the token state reads it from the state context
    // rather than from a field.
    ResponseTransition responseWrapper = new ResponseTransition(NegotiationStage.CHALLENGE_RESPONSE_TOKEN_RECEIVED, response);
    Logger.debug(() -> "APCMD_MSGID_CHALLENGE_RSP " + responseWrapper.getResponse());
    stateContext.changeState(responseWrapper);
  }

  void setSession(SessionCipher session) {
    this.session = session;
  }

  @Override
  public String toString() {
    return GlobalFunctions.addQuotationMarks((Object) "Challenge Request Received State");
  }
}
