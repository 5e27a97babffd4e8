/*
 * Loads the SOAA offline MIFARE Classic configuration for a ComHub, with
 * ApCmdSoaaMifareClassicCfg.UNKNOWN as fallback. It applies when the device is legacy SOAA or
 * lists OFFLINE_MIFARE_CLASSIC_SOAA. OssDesFireDetail follows the same pattern for DESFire.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.RfidDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class OssMifareClassicDetail extends DetailRetriever<ApCmdSoaaMifareClassicCfg> {

    OssMifareClassicDetail() {
        super("RFID OSS Offline MIFARE Classic configuration", ApCmdSoaaMifareClassicCfg.UNKNOWN, ComHub::setSoaaMifareClassicCfg, BleSession::getSoaaMifareClassicCfg);
    }

    /**
     * Short-circuits, so a legacy SOAA device passes without the cast to RfidDevice. Otherwise
     * both the feature test and the configuration test must hold.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return isOnline(comHub) || isOssRfidConfigured((RfidDevice) comHub);
    }

    private static boolean isOnline(ComHub comHub) {
        return comHub.getFirmwareVersion().isLegacy() && comHub.isSoaa();
    }

    /**
     * Same shape as MifareSectorDetail's check, but with the SOAA Classic configuration. A device
     * can list both OFFLINE_STD_CLASSIC and OFFLINE_MIFARE_CLASSIC_SOAA and then receive both
     * reads.
     */
    private static boolean isOssRfidConfigured(RfidDevice rfidDevice) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(rfidDevice.getFirmwareVersion())
                && rfidDevice.hasRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_MIFARE_CLASSIC_SOAA);
    }

}
