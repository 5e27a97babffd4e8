/*
 * Pairs each activation target with the timeout configuration used for its activation and a retry
 * count. Both values are currently zero retries.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

public enum DeviceActivationSettings
{
    COMHUB(TimeoutConfiguration.COMHUB_LOCK_DEVICE_ACTIVATION_TIMOUT, 0), 
    LOCK(TimeoutConfiguration.LOCK_DEVICE_ACTIVATION_TIMOUT, 0);
    
    private final TimeoutConfiguration timeout;
    private final int maxRetries;
    
    private DeviceActivationSettings(final TimeoutConfiguration timeout, final int maxRetries) {
        this.timeout = timeout;
        this.maxRetries = maxRetries;
    }
    
    public TimeoutConfiguration getTimeout() {
        return this.timeout;
    }
    
    public int getMaxRetries() {
        return this.maxRetries;
    }
    
    @Override
    public String toString() {
        // Used in logs to show the chosen timeout and retry count together.
        return "Device Activation Settings: timeout: " + this.timeout + ", max number of retries: " + this.maxRetries;
    }
}
