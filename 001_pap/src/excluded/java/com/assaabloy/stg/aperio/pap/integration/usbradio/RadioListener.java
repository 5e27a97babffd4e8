/*
 * Callbacks a radio connection raises: a response arriving, an event with a deadline, connect,
 * disconnect and a port change. Extending EventListener only tags the type, since that interface
 * declares no methods.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

import java.util.EventListener;

public interface RadioListener extends EventListener {

    void onResponse(TimeoutConfiguration timeoutConfiguration,
                    Sleeper sleeper);

    void onEvent(TimeWrapper deadline,
                 Sleeper sleeper);

    void onConnected();

    void onDisconnected();

    void onPortChanged(DeviceInfo deviceInfo);
}
