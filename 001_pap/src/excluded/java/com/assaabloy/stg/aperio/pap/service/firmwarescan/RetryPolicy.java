/*
 * Holds the three timing settings that a ping wait uses: the delay before the first ping, the
 * pause between retries and the retry count.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class RetryPolicy {
    private final TimeoutConfiguration waitTimeBeforeFirstPing;
    private final TimeoutConfiguration sleepTimeBetweenRetries;
    private final TimeoutConfiguration numberOfRetries;

    public RetryPolicy(final TimeoutConfiguration waitTimeBeforeFirstPing,
                       final TimeoutConfiguration sleepTimeBetweenRetries,
                       final TimeoutConfiguration numberOfRetries) {
        this.waitTimeBeforeFirstPing = waitTimeBeforeFirstPing;
        this.sleepTimeBetweenRetries = sleepTimeBetweenRetries;
        this.numberOfRetries = numberOfRetries;
    }

    public TimeoutConfiguration getWaitTimeBeforeFirstPing() {
        return waitTimeBeforeFirstPing;
    }

    public TimeoutConfiguration getSleepTimeBetweenRetries() {
        return sleepTimeBetweenRetries;
    }

    public int getNumberOfRetries() {
        // The count is stored as a timeout setting, so its millisecond value is read and cast to
        // int; a null setting gives zero retries.
        return (numberOfRetries == null) ? 0 : (int) numberOfRetries.getTimeMilliseconds();
    }

    @Override
    public String toString() {
        // All three fields are printed by reflection, with the short class-name prefix.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
