/*
 * Reads the OSS DESFire configuration from the lock. Two independent conditions decide
 * applicability: the same pre-V3 SOAA check used by SoaaMifareClassicRetriever, or a newer lock
 * whose stored RFID configurations include the DESFire SOAA type.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaDESFireCfg;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class SoaaMifareDesfireRetriever extends LockDetailRetriever<ApCmdSoaaDESFireCfg> {

    SoaaMifareDesfireRetriever() {
        super("RFID OSS DESFire configuration",
                ApCmdSoaaDESFireCfg.UNKNOWN,
                OfflineLock::setApCmdSoaaDESFireCfg,
                OfflineLockSession::retrieveSoaaDesFireCfg);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // For example, a pre-V3 SOAA lock qualifies through the first check without any
        // configuration lookup. A lock whose version supports the configured-technology feature
        // qualifies only if DESFire SOAA is among its configured types.
        return isV2SoaaLock(offlineLock) || isV3MifareDesfireSoaaLock(offlineLock);
    }

    private boolean isV2SoaaLock(final OfflineLock offlineLock) {
        return offlineLock.getRfifVersion().isOlderThanV3() && offlineLock.isSoaaLock();
    }

    private boolean isV3MifareDesfireSoaaLock(final OfflineLock offlineLock) {
        // The configured types come from RfidConfigurationsRetriever, which runs earlier in the
        // sweep. The && short-circuit skips the configuration lookup when the version lacks the
        // feature.
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(offlineLock.getRfifVersion()) &&
                offlineLock.isRfidConfigurationConfigured(ApCmdExtendedRfidConfigurations.Type.OFFLINE_MIFARE_DESFIRE_SOAA);
    }
}
