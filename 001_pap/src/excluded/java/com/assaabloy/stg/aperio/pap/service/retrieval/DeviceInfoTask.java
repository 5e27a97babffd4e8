package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

/**
 * Retrieves device info for any device; ApCmdDeviceInfo.EMPTY stays on the device when the session call
 * fails.
 */
class DeviceInfoTask extends RetrievalTask<ApCmdDeviceInfo> {
    DeviceInfoTask() {
        super("device info",
              ApCmdDeviceInfo.EMPTY,
              AbstractDevice::setDeviceInfo,
              AbstractDeviceSession::getDeviceInfo);
    }
}
