/*
 * Reads the OSS Legic configuration from the lock. It runs only when the RFIF version supports
 * reporting configured RFID technologies and the lock lists offline Legic SOAA among its
 * configured types.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class SoaaLegicRetriever extends LockDetailRetriever<ApCmdSoaaLegicCfg> {

    SoaaLegicRetriever() {
        super("RFID OSS Legic configuration",
                ApCmdSoaaLegicCfg.UNKNOWN,
                OfflineLock::setApCmdSoaaLegicCfg,
                OfflineLockSession::retrieveSoaaLegicCfg);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // The configured-type check relies on the configurations stored earlier by
        // RfidConfigurationsRetriever. Because && short-circuits, that check is reached only when
        // the version supports the feature.
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(offlineLock.getRfifVersion()) &&
                offlineLock.isRfidConfigurationConfigured(ApCmdExtendedRfidConfigurations.Type.OFFLINE_LEGIC_SOAA);
    }
}
