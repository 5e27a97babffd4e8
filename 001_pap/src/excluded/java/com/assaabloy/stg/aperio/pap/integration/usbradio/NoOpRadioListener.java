/*
 * Supplies empty implementations of every RadioListener callback. A subclass overrides only the
 * events it needs, and NO_OP can stand in wherever no listener is wanted.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

public abstract class NoOpRadioListener implements RadioListener {

    /**
     * An anonymous subclass is needed because the class is abstract; it ignores every event.
     */
    public static final RadioListener NO_OP = new NoOpRadioListener() {
    };

    @Override
    public void onResponse(TimeoutConfiguration timeoutConfiguration,
                           Sleeper sleeper) {
    }

    @Override
    public void onEvent(TimeWrapper deadline,
                        Sleeper sleeper) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPortChanged(DeviceInfo deviceInfo) {
    }
}
