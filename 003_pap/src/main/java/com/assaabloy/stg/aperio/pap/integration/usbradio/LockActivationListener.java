/*
 * Callbacks around waiting for a lock: start waiting with a duration and sleeper, a lock response,
 * a per-device timeout, and done waiting.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.EventListener;

public interface LockActivationListener extends EventListener {
    /**
     * A shared listener that ignores every event, usable wherever a listener is required.
     */
    LockActivationListener NULL = new LockActivationAdapter()  {};

    void startWaitingForLockActivation(TimeWrapper timeToWait, Sleeper sleeper);

    void doneWaitingForLockActivation();

    void lockResponded();

    void lockActivationTimedOut(Device<?> device);
}
