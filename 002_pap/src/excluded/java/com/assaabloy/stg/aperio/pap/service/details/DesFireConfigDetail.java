/*
 * Loads the DESFire card setup for a ComHub, with ApCmdDesFireCardSetup.UNKNOWN as fallback. It
 * applies when the device is legacy and non-SOAA, or when it reports the OFFLINE_STD_DESFIRE RFID
 * configuration; otherwise the reader skips it.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.RfidDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class DesFireConfigDetail extends DetailRetriever<ApCmdDesFireCardSetup> {

    DesFireConfigDetail() {
        super("RFID DESFire configuration", ApCmdDesFireCardSetup.UNKNOWN, ComHub::setDesFireCardSetup, BleSession::getDesFireCardSetup);
    }

    /**
     * Short-circuits, so a legacy non-SOAA device passes without the cast. Any other device is
     * cast to RfidDevice, and the check then depends on its supported features and its RFID
     * configuration list.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return isOfflineOnly(comHub) || isOfflineRfidConfigured((RfidDevice) comHub);
    }

    private static boolean isOfflineOnly(ComHub comHub) {
        return comHub.getFirmwareVersion().isLegacy() && !comHub.isSoaa();
    }

    /**
     * Both parts must hold. For example, a device that lists OFFLINE_STD_DESFIRE but runs firmware
     * without the configured-RFID-technologies feature returns false here.
     */
    private static boolean isOfflineRfidConfigured(RfidDevice rfidDevice) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(rfidDevice.getFirmwareVersion())
                && rfidDevice.hasRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_STD_DESFIRE);
    }

}
