/*
 * Retrieves Mifare sector settings, seeded with ApCmdMifareSectors.EMPTY. It applies to standard
 * non-OSS locks, and to locks whose firmware supports configured RFID technologies and that list
 * OFFLINE_STD_CLASSIC.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class RfidMifareSectorTask extends RetrievalTask<ApCmdMifareSectors> {
    RfidMifareSectorTask() {
        super("RFID Mifare sector configuration",
              ApCmdMifareSectors.EMPTY,
              OfflineLock::setMifareSectors,
              LockSession::getMifareSectors);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // The device is cast to ExtendedDeviceInfo only when isOfflineCapable is false, so such
        // devices must implement it. Example: a lock with a non-standard RF interface passes only
        // if both the feature check and the OFFLINE_STD_CLASSIC parameter hold.
        return isOfflineCapable(device) || isClassicOfflineSupported((ExtendedDeviceInfo) device);
    }


    private static boolean isOfflineCapable(OfflineLock device) {
        // Same test as isOfflineCapable in RfidDesfireTask.
        return device.getRfIfcVersion().isStandard() && !device.isOss();
    }

    private static boolean isClassicOfflineSupported(ExtendedDeviceInfo deviceInfo) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(deviceInfo.getRfIfcVersion())
                && deviceInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_STD_CLASSIC);
    }
}
