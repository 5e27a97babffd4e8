/*
 * Immutable holder for the ping timing used while waiting for a device to answer. It stores the
 * delay before the first ping, the timeout for each ping and the number of retries, and has only
 * getters.
 */
package com.assaabloy.stg.aperio.pap.service.operations.upgrade;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class PingConfiguration {
    private final TimeWrapper timeBeforeFirstPing;
    private final TimeWrapper timeout;
    private final int retries;

    public PingConfiguration(TimeWrapper timeBeforeFirstPing, TimeWrapper timeout, int  retries) {
        this.timeBeforeFirstPing = timeBeforeFirstPing;
        this.timeout = timeout;
        this.retries = retries;
    }

    public TimeWrapper getTimeBeforeFirstPing() {
        return timeBeforeFirstPing;
    }

    public TimeWrapper getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }

    @Override
    public String toString() {
        // The reflective toString lists all three fields after the short class-name prefix, for
        // logging.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
