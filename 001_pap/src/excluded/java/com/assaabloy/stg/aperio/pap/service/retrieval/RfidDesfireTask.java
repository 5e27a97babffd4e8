/*
 * Retrieves the DESFire card setup, seeded with ApCmdDesFireCardSetup.DEFAULT. It applies to locks
 * that are standard non-OSS locks, or that report DESFire offline support through both firmware
 * and a configured RFID type.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class RfidDesfireTask extends RetrievalTask<ApCmdDesFireCardSetup> {
    RfidDesfireTask() {
        super("RFID DESFire configuration",
              ApCmdDesFireCardSetup.DEFAULT,
              OfflineLock::setDesFireCardSetup,
              LockSession::getDesFireCardSetup);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // The || short-circuits, so the cast to ExtendedDeviceInfo runs only when the lock is not
        // a standard non-OSS one, and such a lock must then be an ExtendedDeviceInfo. Example: a
        // standard OSS lock fails the first test and is judged by the second.
        return isOfflineCapable(device) || isDesfireOfflineSupported((ExtendedDeviceInfo) device);
    }

    private static boolean isOfflineCapable(OfflineLock device) {
        return device.getRfIfcVersion().isStandard() && !device.isOss();
    }

    private static boolean isDesfireOfflineSupported(ExtendedDeviceInfo deviceInfo) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(deviceInfo.getRfIfcVersion())
                && deviceInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_STD_DESFIRE);
    }
}
