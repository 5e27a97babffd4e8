/*
 * Opens a session by sending a session start with the cipher's current encryption type, then
 * routes on the reply. A "busy" command response leads to the busy state, and a challenge request
 * leads to the challenge state. If the device gives no response or times out, the cipher is
 * downgraded and the start is repeated through the self-transition. A device recognised as a
 * ComHub fails at once instead. Timeout, retries and session are set by the negotiator before each
 * run.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.common.exception.NoResponseException;
import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponseRegistry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdResponseCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.DeviceAddress;
import com.assaabloy.stg.aperio.pap.service.security.session.SessionCipher;
import com.assaabloy.stg.commons.statemachine.StateContext;
import com.assaabloy.stg.commons.statemachine.StateMachine;

import org.tinylog.Logger;

class StartState implements NegotiationState {
  private final AperioClient radio;
  /**
   * Read only to name the current state in the error message for an unexpected reply.
   */
  private final StateMachine<NegotiationState> stateMachine;
  private TimeoutConfiguration     timeout;
  private int                retries;
  private SessionCipher      session;

  StartState(AperioClient radio, StateMachine<NegotiationState> stateMachine) {
    this.radio = radio;
    this.stateMachine = stateMachine;
  }

  @Override
  public boolean handle(StateContext stateContext, Device device) {
    try {
      ReadAperioCommand aperioCommand = buildSessionStartCommand(device.getAddress());
      // The registry turns the raw reply into a typed response, whose message id picks the branch
      // below.
      ApCmdMsgResponse response = ApCmdMsgResponseRegistry.INSTANCE.create(aperioCommand);
      return handleResponse(stateContext, response);
    } catch (NoResponseException | TimeoutException e) {
      // A ComHub gets no downgrade retry. A timeout fails the negotiation at once.
      if (ComHubUtils.isComHub(device)) {
        throw new ServiceException("Received time out");
      }
      // For other devices a silent reply is treated as an unsupported encryption mode.
      return handleUnsupportedMode(stateContext);
    }
  }

  private boolean handleResponse(StateContext stateContext, ApCmdMsgResponse response) {
    ApCmdMsgId responseMsgId = response.getResponseMsgId();
    Logger.debug(responseMsgId::name);
    switch (responseMsgId) {
      case APCMD_MSGID_CMD_RSP:
        // A command response is accepted here only when it says "busy". Any other code ends the
        // negotiation with a ServiceException.
        ApCmdResponseCode expected = ApCmdResponseCode.APCMD_RSP_BUSY;
        ApCmdResponseCode actual = ((ApCmdMsgCmdRsp) response).getResponseCode();
        if (actual != expected) {
          throw new ServiceException("Expected ApCmdRspCode to be " + expected + " but was " + actual);
        }
        // The response goes along with the transition, and the busy state then waits for "not
        // busy".
        stateContext.changeState(new ResponseTransition(NegotiationStage.BUSY_RECEIVED, response));
        return false;

      case APCMD_MSGID_CHALLENGE_REQ:
        // The challenge request is attached so the challenge state can read the challenge from the
        // transition.
        stateContext.changeState(new ResponseTransition(NegotiationStage.CHALLENGE_REQUEST_RECEIVED, response));
        return false;

      default:
        throw new ServiceException("Expected " + ApCmdMsgId.APCMD_MSGID_CMD_RSP + " or " +  ApCmdMsgId.APCMD_MSGID_CHALLENGE_REQ + ", but received " + response + ". Current state: " + stateMachine.state());
    }
  }

  private boolean handleUnsupportedMode(StateContext stateContext) {
    // Each time this path is taken, the cipher steps down before the next session start is sent.
    session.downgradeEncryption();
    stateContext.changeState(new ResponseTransition(NegotiationStage.UNSUPPORTED_ENCRYPTION_MODE));
    return false;
  }

  private ReadAperioCommand buildSessionStartCommand(DeviceAddress deviceAddress) {
    // A plain single send is used only when there are zero retries and the timeout is disabled.
    // For example, zero retries with an enabled timeout, or three retries with a disabled one,
    // both take the retry path.
    if (retries == 0 && !timeout.isEnabled()) {
      return radio.sendAndReceive(deviceAddress, ApCmdMsgId.APCMD_MSGID_SESSION_START, session.getEncType());
    }
    return radio.sendAndReceiveWithRetry(deviceAddress, timeout, retries, ApCmdMsgId.APCMD_MSGID_SESSION_START,
                                         new ApCmdDataType[]{session.getEncType()});
  }

  void setTimeout(TimeoutConfiguration timeout) {
    this.timeout = timeout;
  }

  void setRetries(int retries) {
    this.retries = retries;
  }

  void setSession(SessionCipher session) {
    this.session = session;
  }

  @Override
  public String toString() {
    // The timeout and retry count are included in the name so log lines show the settings of the
    // run.
    return GlobalFunctions.addQuotationMarks((Object) ("Start State" + GlobalFunctions.addBrackets((Object) (timeout + ", retries: " + retries))));
  }
}
