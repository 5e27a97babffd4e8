package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.common.CommandMessage;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Configuration for retrying pings
 */
public class PingRetryConfig {

    /**
     * Each field holds a CommandMessage setting, not a raw number. Its value is read only when it
     * is needed.
     */
    private final CommandMessage waitBeforeFirstPing;
    private final CommandMessage sleepBetweenRetries;
    private final CommandMessage numberOfRetries;

    /**
     * @param waitBeforeFirstPing initial delay
     * @param sleepBetweenRetries time between each retry
     * @param numberOfRetries maximum number of retries
     */
    public PingRetryConfig(CommandMessage waitBeforeFirstPing, CommandMessage sleepBetweenRetries, CommandMessage numberOfRetries) {
        this.waitBeforeFirstPing = waitBeforeFirstPing;
        this.sleepBetweenRetries = sleepBetweenRetries;
        this.numberOfRetries = numberOfRetries;
    }

    public CommandMessage getWaitBeforeFirstPing() {
        return waitBeforeFirstPing;
    }

    public CommandMessage getSleepBetweenRetries() {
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
