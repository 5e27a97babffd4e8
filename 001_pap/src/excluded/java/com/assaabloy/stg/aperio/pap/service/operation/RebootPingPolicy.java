/*
 * Holds the reboot settings per radio session kind: whether to ping after a reboot and, if so, the
 * wait, retry interval and retry count. Callers must check isPingEnabled before getPingConfig,
 * which throws for a constant without pinging.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * A policy for different device sessions dependent retry configurations for reboot(ing).
 */
public enum RebootPingPolicy implements UnknownInterface {
    DEFAULT(true, TimeoutConfiguration.REBOOT_CONFIGURATION_WAIT_TIME_BEFORE_FIRST_PING,
        TimeoutConfiguration.REBOOT_CONFIGURATION_SLEEPTIME_BETWEEN_RETRIES,
        TimeoutConfiguration.REBOOT_CONFIGURATION_NUMBER_OF_RETRIES),
    /**
     * Its RetryPolicy is built from nulls; the disabled flag keeps getPingConfig from ever handing
     * it out.
     */
    UNKNOWN(false, null, null, null),
    ;

    private final boolean pingEnabled;
    private final RetryPolicy pingConfig;

    RebootPingPolicy(boolean sendPing, TimeoutConfiguration wait, TimeoutConfiguration sleep, TimeoutConfiguration retries) {
        pingEnabled = sendPing;
        pingConfig = new RetryPolicy(wait, sleep, retries);
    }

    public boolean isPingEnabled() {
        return pingEnabled;
    }

    public RetryPolicy getPingConfig() {
        checkPingEnabled();
        return pingConfig;
    }

    /**
     * Guards getPingConfig, so reading UNKNOWN's configuration throws IllegalStateException
     * instead of returning the null-based policy.
     */
    private void checkPingEnabled() {
        if (!pingEnabled) {
            throw new IllegalStateException(
                "Attempted to retrieve ping configuration, when ping shouldn't be sent."
            );
        }
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        // Lists the fields by reflection; the reboot operation puts this text in its debug log.
        return ReflectionToStringBuilder.toString(this);
    }
}
