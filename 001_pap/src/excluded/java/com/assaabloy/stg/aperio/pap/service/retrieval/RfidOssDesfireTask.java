/*
 * Retrieves the OSS offline DESFire configuration, seeded with ApCmdSoaaDESFireCfg.DEFAULT. It
 * applies to standard OSS locks, and to locks whose firmware supports configured RFID technologies
 * and that list OFFLINE_MIFARE_DESFIRE_SOAA.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class RfidOssDesfireTask extends RetrievalTask<ApCmdSoaaDESFireCfg> {
    RfidOssDesfireTask() {
        super("RFID OSS Offline DESFire configuration",
              ApCmdSoaaDESFireCfg.DEFAULT,
              OfflineLock::setSoaaDesFireCfg,
              LockSession::getSoaaDesFireCfg);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // Evaluated left to right with short-circuit, so the ExtendedDeviceInfo cast only happens
        // for locks that are not standard OSS ones. Example: a standard non-OSS lock fails
        // isSoaaOnline and then needs the OFFLINE_MIFARE_DESFIRE_SOAA parameter.
        return isSoaaOnline(device) || isMifareDesfireSoaaSupported((ExtendedDeviceInfo) device);
    }

    private boolean isSoaaOnline(OfflineLock device) {
        // Differs from the offline test of the non-OSS tasks only by requiring isOss to be true.
        return device.getRfIfcVersion().isStandard() && device.isOss();
    }

    private boolean isMifareDesfireSoaaSupported(ExtendedDeviceInfo deviceInfo) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(deviceInfo.getRfIfcVersion())
                && deviceInfo.hasParam(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_MIFARE_DESFIRE_SOAA);
    }
}
