/*
 * Reads the device info block and stores it on the lock, after first resetting it to UNKNOWN.
 * There is no applicability override, so every lock in the detail sweep gets this read.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class DeviceInfoRetriever extends LockDetailRetriever<ApCmdDeviceInfo> {

    DeviceInfoRetriever() {
        super("device info",
                ApCmdDeviceInfo.UNKNOWN,
                OfflineLock::setDeviceInfo,
                DeviceSession::retrieveDeviceInfo);
    }
}
