/*
 * Pauses the current thread for a TimeWrapper duration and logs pauses of a second or more, or any
 * pause when trace logging is on; sleep swallows interruption while sleepWithException passes it
 * on.
 */
package com.assaabloy.stg.aperio.pap.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Sleeper {

  private static final Log LOGGER = LogFactory.getLog(Sleeper.class);

  public void sleep(TimeWrapper sleepDuration, String debugInfo) {
    try {
      sleepWithException(sleepDuration, debugInfo);
    } catch (InterruptedException e) {
      LOGGER.warn("Could not sleep for the given time " + sleepDuration, e);
      // Restores the interrupt flag that InterruptedException cleared, so callers further up can
      // still see the interruption.
      Thread.currentThread().interrupt();
    }
  }

  public void sleepWithException(TimeWrapper sleepDuration, String debugInfo) throws InterruptedException {
    if (sleepDuration.isMoreThanASecond() || LOGGER.isTraceEnabled()) {
      LOGGER.debug("Sleeping for " + sleepDuration + " " + GlobalFunctions.addBrackets(debugInfo));
    }
    Thread.sleep(sleepDuration.getMilliseconds());
  }
}
