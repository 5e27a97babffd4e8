/*
 * Loads the configuration-2 variant of the SOAA offline Legic setup, ApCmdSoaaLegicCfg2, with its
 * UNKNOWN as fallback. It shares its log label with OssLegicConfigDetail, so only the class name
 * in skip messages tells the two apart.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class OssLegicConfig2Detail extends DetailRetriever<ApCmdSoaaLegicCfg2> {

    OssLegicConfig2Detail() {
        super("RFID OSS Offline Legic configuration", ApCmdSoaaLegicCfg2.UNKNOWN, ComHub::setSoaaLegicCfg2, BleSession::getSoaaLegicCfg2);
    }

    /**
     * Requires three things: the configured-RFID feature, the OFFLINE_LEGIC_SOAA configuration and
     * LEGIC_SOAA_CONFIGURATION_2 support. OssLegicConfigDetail uses the first two tests but
     * negates the third, so a Legic SOAA device gets exactly one of the two reads.
     */
    @Override
    boolean isApplicable(ComHub comHub) {
        return FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(comHub.getFirmwareVersion())
                && comHub.hasRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfiguration.OFFLINE_LEGIC_SOAA)
                && FirmwareFeature.LEGIC_SOAA_CONFIGURATION_2.isSupported(comHub.getFirmwareVersion());
    }

}
