/*
 * Rest state: the machine starts here and returns here after DONE. Its single step requests the
 * START transition, which leads to StartState, and reports that negotiation is not finished.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.commons.statemachine.StateContext;

class IdleState implements ChallengeState {
	
	@Override
	public boolean negotiate(StateContext stateContext, Device<?> device) {
		stateContext.changeState(new ResponseTransition(ChallengeStateEnum.START));
		return false;
	}
	
	@Override
	public String toString() {
		return GlobalFunctions.addQuotationMarks("Idle State");
	}
}
