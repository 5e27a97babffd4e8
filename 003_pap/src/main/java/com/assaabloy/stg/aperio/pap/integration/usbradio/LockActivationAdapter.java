/*
 * Implements every LockActivationListener callback as an empty method, so a subclass overrides
 * only the events it cares about. LockActivationListener.NULL is an empty subclass of it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

public abstract class LockActivationAdapter implements LockActivationListener {
    @Override
    public void startWaitingForLockActivation(final TimeWrapper timeToWait, final Sleeper sleeper) {
    }

    @Override
    public void doneWaitingForLockActivation() {
    }

    @Override
    public void lockResponded() {
    }

    @Override
    public void lockActivationTimedOut(Device<?> device) {
    }
}
