/*
 * Enumerates the reboot settings a device can hold: DEFAULT, which needs a ping after rebooting,
 * and UNKNOWN, which stands for no pending reboot. Each constant pairs a ping flag with a
 * PingConfiguration built from the wait before pinging, the ping timeout and the retry count.
 */
package com.assaabloy.stg.aperio.pap.service.operations;

import com.assaabloy.stg.aperio.pap.service.operations.upgrade.PingConfiguration;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

public enum RebootConfiguration implements UnknownInterface {

    /**
     * Waits 2 s before pinging, allows 1 s per ping and uses 30 retries.
     */
    DEFAULT(true,
        TimeWrapper.setSeconds(2.0),
        TimeWrapper.setSeconds(1.0),
        30),
    UNKNOWN(false,
        null,
        null,
        0);

    private final boolean isPingRequired;
    private final PingConfiguration pingConfiguration;

    RebootConfiguration(boolean isPingRequired,
                        TimeWrapper timeBeforePing,
                        TimeWrapper pingTimeout,
                        int numberOfPingRetries) {
        this.isPingRequired = isPingRequired;
        // Built for UNKNOWN as well, with null times and zero retries; getPingConfiguration keeps
        // that instance from being handed out.
        pingConfiguration = new PingConfiguration(timeBeforePing, pingTimeout, numberOfPingRetries);
    }

    public boolean isPingRequired() {
        return isPingRequired;
    }

    /**
     * Throws IllegalStateException unless a ping is required, so callers must check isPingRequired
     * first.
     */
    public PingConfiguration getPingConfiguration() {
        validatePingIsRequired();
        return pingConfiguration;
    }

    private void validatePingIsRequired() {
        if (!isPingRequired) {
            throw new IllegalStateException("Attempted to retrieve ping configuration, " +
                "when ping shouldn't be sent.");
        }
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        // Lists the fields declared in this enum, leaving out transient and static fields.
        return ReflectionToStringBuilder.toString(this, null, false, false, RebootConfiguration.class);
    }

}
