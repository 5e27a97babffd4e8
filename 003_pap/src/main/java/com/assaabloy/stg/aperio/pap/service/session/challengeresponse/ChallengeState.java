/*
 * Contract for every negotiation step. A step does one exchange with the device and requests the
 * next transition on the context. It returns true only when negotiation is complete.
 */
package com.assaabloy.stg.aperio.pap.service.session.challengeresponse;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.commons.statemachine.StateContext;

@FunctionalInterface
interface ChallengeState {
	boolean negotiate(StateContext context, Device<?> device) throws ServiceException;
}
