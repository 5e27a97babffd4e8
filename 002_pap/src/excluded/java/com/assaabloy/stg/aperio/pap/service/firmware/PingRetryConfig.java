package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;


import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Configuration for retrying pings
 */
public class PingRetryConfig {

    /**
     * Each field holds a TimeoutConfiguration setting, not a raw number. Its value is read only when it
     * is needed.
     */
    private final TimeoutConfiguration waitBeforeFirstPing;
    private final TimeoutConfiguration sleepBetweenRetries;
    private final TimeoutConfiguration numberOfRetries;

    /**
     * @param waitBeforeFirstPing initial delay
     * @param sleepBetweenRetries time between each retry
     * @param numberOfRetries maximum number of retries
     */
    public PingRetryConfig(TimeoutConfiguration waitBeforeFirstPing, TimeoutConfiguration sleepBetweenRetries, TimeoutConfiguration numberOfRetries) {
        this.waitBeforeFirstPing = waitBeforeFirstPing;
        this.sleepBetweenRetries = sleepBetweenRetries;
        this.numberOfRetries = numberOfRetries;
    }

    public TimeoutConfiguration getWaitBeforeFirstPing() {
        return waitBeforeFirstPing;
    }

    public TimeoutConfiguration getSleepBetweenRetries() {
        return sleepBetweenRetries;
    }

    /**
     * The setting value is narrowed to int, so values outside the int range would wrap around.
     */
    public int getNumberOfRetries() {
        return (int) numberOfRetries.getValue();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
