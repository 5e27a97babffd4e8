/*
 * Holds four package-private PingRetryConfig constants, one for each upgrade case named in the
 * fields. Each is built once, at class load, from CommandMessage constants passed in the order
 * wait before the first ping, sleep between retries, number of retries.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import static com.assaabloy.stg.aperio.pap.common.CommandMessage.*;

import com.assaabloy.stg.aperio.pap.service.firmware.PingRetryConfig;

final class UpgradeRetryConfig {

   /**
    * Private constructor: the class only holds the static fields and is never instantiated.
    */
   private UpgradeRetryConfig() {
    }

    static final PingRetryConfig noRetryUpgradeConfig = new PingRetryConfig(GLU_NO_RETRIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            GLU_NO_RETRIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES, GLU_NO_RETRIES_UPGRADE_NUMBER_OF_RETRIES);
    
    static final PingRetryConfig st33UpgradeConfig = new PingRetryConfig(GLU_ST33J_AND_ASSEMBLIES_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            GLU_ST33J_AND_ASSEMBLIES_UPGRADE_SLEEPTIME_BETWEEN_RETRIES, GLU_ST33J_AND_ASSEMBLIES_UPGRADE_NUMBER_OF_RETRIES);

    static final PingRetryConfig comhubUpgradeConfig = new PingRetryConfig(  COMHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            COMHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES, COMHUB_UPGRADE_NUMBER_OF_RETRIES);

    static final PingRetryConfig iphubUpgradeConfig = new PingRetryConfig(  IPHUB_AFTER_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
            IPHUB_AFTER_UPGRADE_SLEEPTIME_BETWEEN_RETRIES, IPHUB_AFTER_UPGRADE_NUMBER_OF_RETRIES);
}
