/*
 * Fixed activation timeout and retry limit for each device kind: COMHUB has 0 seconds and LOCK has
 * 15 seconds, and both allow 0 retries. ComHubSession starts with COMHUB.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

public enum DeviceActivationSettings {

    COMHUB(0.0, 0),
    LOCK(15.0, 0);

    private final TimeWrapper timeout;
    private final int maxNumberOfRetries;

    DeviceActivationSettings(double seconds, int maxNumberOfRetries) {
        this.timeout = TimeWrapper.setSeconds(seconds);
        this.maxNumberOfRetries = maxNumberOfRetries;
    }

    public TimeWrapper getTimeout() {
        return timeout;
    }

    public int getMaxNumberOfRetries() {
        return maxNumberOfRetries;
    }

    @Override
    public String toString() {
        return "Device Activation Settings: timeout: " + timeout + ", max number of retries: " + maxNumberOfRetries;
    }
}
