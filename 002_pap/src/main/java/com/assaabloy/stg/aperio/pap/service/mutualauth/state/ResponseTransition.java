/*
 * Transition identified by a negotiation stage. It may also carry the radio response that
 * triggered it, so the next state can read that response from the state context.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgResponse;
import com.assaabloy.stg.commons.statemachine.Transition;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

class ResponseTransition implements Transition {

  private static final int HASH_SEED      = 47;
  private static final int HASH_MULTIPLIER = 11;

  private final NegotiationStage stage;
  /**
   * The response is null when the transition is built from a stage alone, which is the case for
   * the registered transitions in the negotiator.
   */
  private ApCmdMsgResponse       response;

  protected ResponseTransition(NegotiationStage stage) {
    this.stage = stage;
  }

  protected ResponseTransition(NegotiationStage stage, ApCmdMsgResponse rsp) {
    this.stage = stage;
    this.response = rsp;
  }

  public ApCmdMsgResponse getResponse() {
    return response;
  }

  @Override
  public int hashCode() {
    // Only the stage is hashed, matching equals, so a runtime transition that carries a response
    // finds the registered one for the same stage.
    return new HashCodeBuilder(HASH_SEED, HASH_MULTIPLIER).append(stage).toHashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // The exact class is compared, so a subclass with the same stage is not equal.
    if (obj == null || obj.getClass() != this.getClass()) {
      return false;
    }
    ResponseTransition that = (ResponseTransition) obj;
    return new EqualsBuilder().append(this.stage, that.stage).isEquals();
  }

  @Override
  public String toString() {
    // The response is included only when one is attached.
    if (response != null) {
      return "ResponseTransition - " + stage + " - " + response;
    } else {
      return "ResponseTransition - " + stage;
    }
  }
}
