/*
 * Blocks the calling thread for a configured timeout or a given deadline, logging the wait. On
 * interruption the static sleep, sleepWithContext and pause log a warning and restore the thread's
 * interrupt flag so callers further up can still see it. sleepLogged instead lets
 * InterruptedException propagate.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import java.util.concurrent.TimeUnit;

import org.tinylog.Logger;

public class Sleeper {

  public static void sleep(TimeoutConfiguration tc) {
    try {
      sleepLogged(tc);
    } catch (InterruptedException ignored) {
      Logger.warn(ignored, "Unable to sleep for the given time " + tc.toDisplayString() + " " + tc.name());
      Thread.currentThread().interrupt();
    }
  }

  public static void sleepLogged(TimeoutConfiguration tc) throws InterruptedException {
    if (tc.isNonZero() || Logger.isTraceEnabled()) {
      Logger.trace(() -> "Sleeping for " + tc.toDisplayString() + " " + tc.name());
    }
    sleepMillis(tc.getTimeMilliseconds());
  }


  private static void sleepMillis(long timeMillis) throws InterruptedException {
    // TimeUnit.sleep returns at once for zero or negative durations.
    TimeUnit.MILLISECONDS.sleep(timeMillis);
  }

  public void sleepWithContext(TimeWrapper deadline, String context) {
    try {
      // Only waits longer than a second are logged, at info level.
      if (deadline.isMoreThanASecond()) {
        Logger.info(() -> "Sleeping for " + deadline + " " + TextUtils.bracket((Object) context));
      }
      sleepMillis(deadline.getMilliseconds());
    } catch (InterruptedException ignored) {
      Logger.warn(ignored, "Unable to sleep for the given time " + deadline);
      Thread.currentThread().interrupt();
    }
  }

  public void pause(TimeoutConfiguration tc) {
    sleep(tc);
  }
}
