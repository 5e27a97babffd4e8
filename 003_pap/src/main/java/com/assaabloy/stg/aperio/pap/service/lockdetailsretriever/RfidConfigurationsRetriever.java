/*
 * Reads the extended RFID configurations and stores them through the Lock setter. Unlike the other
 * retrievers, the fallback is NULL rather than UNKNOWN. The stored configurations are later
 * inspected by the SOAA Legic and DESFire checks.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

class RfidConfigurationsRetriever extends LockDetailRetriever<ApCmdExtendedRfidConfigurations> {

    RfidConfigurationsRetriever() {
        super("RFID Configurations",
                ApCmdExtendedRfidConfigurations.NULL,
                Lock::setRfidConfigurations,
                LockSession::retrieveRfidConfigurations);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // Depends on the RFIF version already stored on the lock. That is why this entry follows
        // RfifVersionRetriever in the sweep.
        return AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupportedBy(offlineLock.getRfifVersion());
    }
}
