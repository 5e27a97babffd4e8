/*
 * Retrieves the OSS offline MIFARE Classic configuration, seeded with
 * ApCmdSoaaMifareClassicCfg.DEFAULT. It applies to standard OSS locks, and to locks whose firmware
 * supports configured RFID technologies and that list OFFLINE_MIFARE_CLASSIC_SOAA.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class RfidOssMifareClassicTask extends RetrievalTask<ApCmdSoaaMifareClassicCfg> {
    RfidOssMifareClassicTask() {
        super("RFID OSS Offline MIFARE Classic configuration",
              ApCmdSoaaMifareClassicCfg.DEFAULT,
              OfflineLock::setSoaaMifareClassicCfg,
              LockSession::getSoaaMifareClassicCfg);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // The cast to ExtendedDeviceInfo is reached only when isSoaaOnline is false, because ||
        // stops at the first true operand. Example: a non-standard OSS lock fails the first test
        // and needs both the feature and the parameter.
        return isSoaaOnline(device) || isMifareClassicSoaaSupported((ExtendedDeviceInfo) device);
    }

    private static boolean isSoaaOnline(OfflineLock device) {
        // Same condition as isSoaaOnline in RfidOssDesfireTask, made static here.
        return device.getRfIfcVersion().isStandard() && device.isOss();
    }

    private static boolean isMifareClassicSoaaSupported(ExtendedDeviceInfo deviceInfo) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(deviceInfo.getRfIfcVersion())
                && deviceInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA);
    }
}
