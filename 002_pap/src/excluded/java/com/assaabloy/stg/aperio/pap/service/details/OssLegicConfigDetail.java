/*
 * Loads the SOAA offline Legic configuration, ApCmdSoaaLegicCfg, for firmware without
 * configuration-2 support, with ApCmdSoaaLegicCfg.UNKNOWN as fallback. Its label is identical to
 * OssLegicConfig2Detail's.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class OssLegicConfigDetail extends DetailRetriever<ApCmdSoaaLegicCfg> {

    OssLegicConfigDetail() {
        super("RFID OSS Offline Legic configuration", ApCmdSoaaLegicCfg.UNKNOWN, ComHub::setSoaaLegicCfg, BleSession::getSoaaLegicCfg);
    }

    /**
     * Differs from OssLegicConfig2Detail only in the last, negated test. No RfidDevice cast is
     * needed because hasRfidConfiguration is called on the ComHub directly. A device without
     * OFFLINE_LEGIC_SOAA gets neither Legic read.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(comHub.getFirmwareVersion())
                && comHub.hasRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_LEGIC_SOAA)
                && !FirmwareFeature.LEGIC_SOAA_CONFIGURATION_2.isSupported(comHub.getFirmwareVersion());
    }

}
