/*
 * Holds the fixed RetryPolicy instances used around firmware upgrades. Each is built from three
 * TimeoutConfiguration values: a wait before the first ping, a sleep between retries and a retry
 * count.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;

/**
 * The sleep times between each retry and the start times.
 */
final class UpgradeTimings
{
    /**
     * The private constructor leaves the class as a holder for its static policies only.
     */
    private UpgradeTimings()
    {}

    /**
     * The policies are package-private and built once at class initialisation. All four pass their
     * arguments in the same order: first-ping wait, sleep between retries, retry count.
     */
    final static RetryPolicy GLU_NO_RETRIES_UPGRADE = new RetryPolicy(
            TimeoutConfiguration.GLU_NO_RETRIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            TimeoutConfiguration.GLU_NO_RETRIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
            TimeoutConfiguration.GLU_NO_RETRIES_UPGRADE_NUMBER_OF_RETRIES);

    final static RetryPolicy GLU_ST33J_AND_ASSEMBLIES_UPGRADE = new RetryPolicy(
    TimeoutConfiguration.GLU_ST33J_AND_ASSEMBLIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                TimeoutConfiguration.GLU_ST33J_AND_ASSEMBLIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                TimeoutConfiguration.GLU_ST33J_AND_ASSEMBLIES_UPGRADE_NUMBER_OF_RETRIES);

    final static RetryPolicy COMHUB_UPGRADE = new RetryPolicy(
            TimeoutConfiguration.COMHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            TimeoutConfiguration.COMHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
            TimeoutConfiguration.COMHUB_UPGRADE_NUMBER_OF_RETRIES);

    final static RetryPolicy IPHUB_AFTER_UPGRADE = new RetryPolicy(
            TimeoutConfiguration.IPHUB_AFTER_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            TimeoutConfiguration.IPHUB_AFTER_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
            TimeoutConfiguration.IPHUB_AFTER_UPGRADE_NUMBER_OF_RETRIES);
}
