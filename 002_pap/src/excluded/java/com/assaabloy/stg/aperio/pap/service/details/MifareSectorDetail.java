/*
 * Loads the MIFARE sector configuration for a ComHub, with ApCmdMifareSectors.UNKNOWN as fallback.
 * It applies when the device is legacy non-SOAA or lists the OFFLINE_STD_CLASSIC RFID
 * configuration.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.RfidDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class MifareSectorDetail extends DetailRetriever<ApCmdMifareSectors> {

    MifareSectorDetail() {
        super("RFID Mifare sector configuration", ApCmdMifareSectors.UNKNOWN, ComHub::setMifareSectors, BleSession::getMifareSectors);
    }

    /**
     * Mirrors DesFireConfigDetail, with OFFLINE_STD_CLASSIC in place of OFFLINE_STD_DESFIRE. The
     * cast to RfidDevice only runs when isOfflineOnly is false.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return isOfflineOnly(comHub) || isOfflineRfidConfigured((RfidDevice) comHub);
    }

    private static boolean isOfflineOnly(ComHub comHub) {
        return comHub.getFirmwareVersion().isLegacy() && !comHub.isSoaa();
    }

    /**
     * The feature check comes first. A device listing OFFLINE_STD_CLASSIC on firmware without
     * SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES is therefore still skipped.
     */
    private static boolean isOfflineRfidConfigured(RfidDevice rfidDevice) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(rfidDevice.getFirmwareVersion())
                && rfidDevice.hasRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_STD_CLASSIC);
    }

}
