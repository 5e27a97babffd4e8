/*
 * Retrieves the extended RFID configurations, starting from the EMPTY value, for locks whose RF
 * interface version supports the supported-and-configured RFID technologies feature.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractLockService;

class RfidConfigurationsTask extends RetrievalTask<ApCmdExtendedRfidConfigurations> {
    RfidConfigurationsTask() {
        super("RFID Configurations",
              ApCmdExtendedRfidConfigurations.EMPTY,
              ExtendedDevice::setRfidConfigurations,
              AbstractLockService::getExtendedRfidConfigurations);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // The same feature gate appears in the RFID DESFire, Mifare sector and OSS tasks, which
        // also check configured types through hasParam.
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(device.getRfIfcVersion());
    }
}
