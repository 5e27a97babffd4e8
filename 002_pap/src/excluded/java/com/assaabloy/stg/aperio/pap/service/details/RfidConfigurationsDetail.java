/*
 * Loads the extended RFID configurations for a ComHub, falling back to
 * ApCmdExtendedRfidConfigurations.UNKNOWN. The setter and getter are taken from BaseLock and
 * CommandContext, which the ComHub and BleSession types satisfy.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.BaseLock;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;

class RfidConfigurationsDetail extends DetailRetriever<ApCmdExtendedRfidConfigurations> {

    RfidConfigurationsDetail() {
        super("RFID Configurations", ApCmdExtendedRfidConfigurations.UNKNOWN, BaseLock::setRfidConfigurations, CommandContext::getRfidConfigurations);
    }

    /**
     * Only firmware with SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES is read. For other devices
     * loadDetail is not called, so no fallback is written either.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(comHub.getFirmwareVersion());
    }

}
