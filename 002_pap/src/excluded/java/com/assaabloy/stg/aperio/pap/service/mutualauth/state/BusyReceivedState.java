/*
 * Waits for the radio to report "not busy" after a device answered a session start with "busy",
 * then sends negotiation back to the start stage. The wait is bounded by a deadline that the
 * negotiator sets before each run, extended by a fixed margin.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgCmdRsp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdResponseCode;
import com.assaabloy.stg.commons.statemachine.StateContext;

class BusyReceivedState implements NegotiationState {

  /**
   * Extra time added to the busy deadline for the receive to finish.
   */
  private static final int            RESPONSE_TIMEOUT_MS = 500;
  private final AperioClient          radio;
  private Duration                    deadline;

  BusyReceivedState(AperioClient radio) {
    this.radio = radio;
  }

  @Override
  public boolean handle(StateContext stateContext, Device device) {
    // The receive deadline is the busy deadline plus 500 ms. Any response code other than NOT_BUSY
    // throws, so the NOT_BUSY_RECEIVED transition back to the start state is taken only after a
    // real "not busy".
    checkNotBusy(new ApCmdMsgCmdRsp(radio.receiveCommandWith(newDeadline())));
    stateContext.changeState(new ResponseTransition(NegotiationStage.NOT_BUSY_RECEIVED));
    // Returning false keeps the negotiator's loop running.
    return false;
  }

  private void checkNotBusy(ApCmdMsgCmdRsp cmdRsp) {
    if (ApCmdResponseCode.APCMD_RSP_NOT_BUSY != cmdRsp.getResponseCode()) {
      throw new ServiceException("Expected " + ApCmdResponseCode.APCMD_RSP_NOT_BUSY + ", got : " + cmdRsp);
    }
  }

  void setDeadline(Duration deadline) {
    this.deadline = deadline;
  }

  private Duration newDeadline() {
    // setDeadline must have been called before handle, since the deadline is read here. For
    // example, a busy timeout of 2000 ms gives a receive deadline of 2500 ms.
    return Duration.ofMillis(deadline.toMillis() + RESPONSE_TIMEOUT_MS);
  }

  @Override
  public String toString() {
    return GlobalFunctions.addQuotationMarks((Object) "Busy Received State");
  }
}
