/*
 * Names the steps of session negotiation that label transitions between the negotiation states.
 * Each constant carries a readable label, used in logs and messages.
 */
package com.assaabloy.stg.aperio.pap.service.mutualauth.state;

enum NegotiationStage {
  IDLE("Idle"),
  CHALLENGE_REQUEST_RECEIVED("'Challenge request' received"),
  BUSY_RECEIVED("'Busy' received"),
  NOT_BUSY_RECEIVED("'Not busy' received"),
  CHALLENGE_RESPOND_SEND("'Challenge respond' send"),
  CHALLENGE_RESPONSE_TOKEN_RECEIVED("'Challenge response token' received"),
  DONE("Done"), UNSUPPORTED_ENCRYPTION_MODE("Unsupported Encryption Mode"),
  START("Start");

  private final String label;

  NegotiationStage(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    // The label is what stage names show as in transition text and errors.
    return label;
  }

}
