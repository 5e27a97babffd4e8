/*
 * Adds a single label getter to the MessageGroup contract.
 */
package com.assaabloy.stg.aperio.pap.common;

public interface Labelled extends MessageGroup {

  String getLabel();
}
