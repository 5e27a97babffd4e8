/*
 * Reads the device info through getDeviceInfo and stores it on the ComHub as a ConfigurableDevice.
 * ApCmdDeviceInfo.UNKNOWN stays if the read fails. It applies to every device.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class DeviceInfoDetail extends DetailRetriever<ApCmdDeviceInfo> {

    DeviceInfoDetail() {
        super("device info", ApCmdDeviceInfo.UNKNOWN, ConfigurableDevice::setDeviceInfo, AbstractDeviceSession::getDeviceInfo);
    }

}
