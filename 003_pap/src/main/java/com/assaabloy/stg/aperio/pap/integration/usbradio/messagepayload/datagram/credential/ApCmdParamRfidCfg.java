package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

/**
 * An RFID configuration parameter of a lock (sent with APCMD_PARAMID_CONF_RFID), led by its reader
 * type.
 */
public interface ApCmdParamRfidCfg extends ApCmdDataType {

    /**
     * @return whether the configuration is active, or null for configurations without that state
     */
    ApCmdCfgState getApCmdCfgState();
}
