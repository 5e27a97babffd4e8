package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.LockDetailRetriever;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * Retrieves the second Legic SOAA configuration; it shares its label with SoaaLegicRetriever, and
 * the two never apply to the same device.
 */
public class RfidOssLegicCfg2Task extends LockDetailRetriever<ApCmdSoaaLegicCfg2> {
    public RfidOssLegicCfg2Task() {
        super("RFID OSS Offline Legic configuration",
              ApCmdSoaaLegicCfg2.UNKNOWN,
              OfflineLock::setApCmdSoaaLegicCfg2,
              OfflineLockSession::retrieveSoaaLegicCfg2);
    }

    /**
     * True only when firmware supports configuration 2; SoaaLegicRetriever needs it unsupported.
     */
    @Override protected boolean isApplicable(OfflineLock device) {
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(device.getRfifVersion())
                && device.isRfidConfigurationConfigured(ApCmdExtendedRfidConfigurations.Type.OFFLINE_LEGIC_SOAA)
                && AperioFeature.LEGIC_SOAA_CONFIGURATION_2.isSupportedBy(device.getRfifVersion());
    }
}
