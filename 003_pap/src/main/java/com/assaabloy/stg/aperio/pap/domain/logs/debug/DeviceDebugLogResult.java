/*
 * Outcome of a debug log entry or CRC check; only SUCCESS counts as success.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.debug;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("result")
public enum DeviceDebugLogResult {
  SUCCESS,
  INDEX_ERROR,
  COMMUNICATION_TIMEOUT,
  COMMUNICATION_ERROR,
  ERROR
}
