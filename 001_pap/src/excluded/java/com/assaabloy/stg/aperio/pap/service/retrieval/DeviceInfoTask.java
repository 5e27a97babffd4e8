package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

/**
 * Retrieves device info for any device; DeviceInfo.EMPTY stays on the device when the session call
 * fails.
 */
class DeviceInfoTask extends RetrievalTask<DeviceInfo> {
    DeviceInfoTask() {
        super("device info",
              DeviceInfo.EMPTY,
              AbstractDevice::setDeviceInfo,
              AbstractDeviceSession::getDeviceInfo);
    }
}
