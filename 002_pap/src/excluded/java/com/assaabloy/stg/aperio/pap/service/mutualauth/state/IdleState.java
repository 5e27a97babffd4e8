/*
 * Registered start state of the negotiation machine. It always moves on to the start stage without
 * any radio traffic.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.commons.statemachine.StateContext;

class IdleState implements NegotiationState {

  @Override
  public boolean handle(StateContext stateContext, Device device) {
    stateContext.changeState(new ResponseTransition(NegotiationStage.START));
    return false;
  }

  @Override
  public String toString() {
    return GlobalFunctions.addQuotationMarks((Object) "Idle State");
  }
}
