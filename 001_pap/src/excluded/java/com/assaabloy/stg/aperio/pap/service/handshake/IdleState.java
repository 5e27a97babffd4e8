/*
 * Entry state of the negotiation machine, reached again after DONE. Every handle call fires START,
 * which moves to the start state, and returns false so the loop continues.
 */
package com.assaabloy.stg.aperio.pap.service.handshake;

import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.commons.statemachine.StateContext;

class IdleState implements NegotiationState {

    @Override
    public boolean handle(StateContext context, DeviceInfo device) {
        context.changeState(new NegotiationTransition(NegotiationEvent.START));
        return false;
    }

    // *** Object methods ***

    @Override
    public String toString() {
        return TextUtils.quote((Object) "Idle State");
    }

}
