package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.service.operations.upgrade.PingConfiguration;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

/**
 * Ping configurations used while a device is conducting a firmware upgrade
 * and may not respond to a ping for longer intervals.
 */
final class FirmwareUpgradePingConfigurations {
    /**
     * Holds constants only and is never instantiated.
     */
    private FirmwareUpgradePingConfigurations() {
    }

    /**
     * Time to wait before sending the first ping to a lock.
     */
    private static final TimeWrapper LOCK_TIME_BEFORE_SENDING_PING = TimeWrapper.setSeconds(15);

    /**
     * Time to wait before sending the first ping to a communication hub.
     */
    private static final TimeWrapper COMHUB_TIME_BEFORE_SENDING_PING = TimeWrapper.setSeconds(5);

    /**
     * Ping timeout for the GLU when no retries are made.
     */
    private static final TimeWrapper GLU_PING_TIMEOUT_FOR_MCU_WITHOUT_RETRIES = TimeWrapper.setSeconds(110);
    private static final TimeWrapper GLU_PING_RETRY_INTERVAL = TimeWrapper.setSeconds(90);
    private static final TimeWrapper COMHUB_PING_RETRY_INTERVAL = TimeWrapper.setSeconds(5);

    /**
     * Four retries at 90 seconds after a 15 second delay give about 15 + 4 × 90 = 375 seconds
     * before giving up.
     */
    static final PingConfiguration GLU_SDR =
            new PingConfiguration(LOCK_TIME_BEFORE_SENDING_PING, GLU_PING_RETRY_INTERVAL, 4);
    static final PingConfiguration GLU_PSB_AND_MAIN =
            new PingConfiguration(LOCK_TIME_BEFORE_SENDING_PING, GLU_PING_RETRY_INTERVAL, 3);
    static final PingConfiguration GLU_MAIN =
            new PingConfiguration(LOCK_TIME_BEFORE_SENDING_PING, GLU_PING_RETRY_INTERVAL, 2);
    /**
     * With zero retries, the 110 second value acts as the single ping timeout in place of a retry
     * interval.
     */
    static final PingConfiguration GLU_NO_RETRIES =
            new PingConfiguration(LOCK_TIME_BEFORE_SENDING_PING, GLU_PING_TIMEOUT_FOR_MCU_WITHOUT_RETRIES, 0);

    /**
     * 24 retries at 5 seconds after a 5 second delay cover about 125 seconds.
     */
    static final PingConfiguration COMHUB =
            new PingConfiguration(COMHUB_TIME_BEFORE_SENDING_PING, COMHUB_PING_RETRY_INTERVAL, 24);

    /**
     * Ping configuration to be used for an IP ComHub after an upgrade.
     */
    static final PingConfiguration IP_COMHUB_AFTER_UPGRADE =
            new PingConfiguration(TimeWrapper.setSeconds(60), TimeWrapper.setSeconds(1), 30);

    /**
     * Ping configuration to be used for USB cable.
     */
    static final PingConfiguration USB_CABLE =
            new PingConfiguration(TimeWrapper.setSeconds(15), TimeWrapper.setSeconds(5), 120);
}
