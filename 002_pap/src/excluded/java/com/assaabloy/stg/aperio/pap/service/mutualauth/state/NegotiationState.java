/*
 * Contract for one negotiation step: act on the device, then return true only when negotiation is
 * finished.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.commons.statemachine.StateContext;

@FunctionalInterface
interface NegotiationState {

  boolean handle(StateContext stateContext, Device device);
}
