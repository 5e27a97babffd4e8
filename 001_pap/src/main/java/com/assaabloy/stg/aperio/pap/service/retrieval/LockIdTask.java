/*
 * Supplies the extended SOAA door id retriever, passing the label, ApCmdExtendedSoaaDoorId.UNKNOWN
 * as initial value, the lock setter and the session call to LockDetailRetriever.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.LockDetailRetriever;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * Retrieves the extended SOAA door id; it shares its test with SoaaDoorInfoTask and is the
 * complement of DoorInformationRetriever.
 */
public class LockIdTask extends LockDetailRetriever<ApCmdExtendedSoaaDoorId> {
    public LockIdTask() {
        super("Lock id",
              ApCmdExtendedSoaaDoorId.UNKNOWN,
              OfflineLock::setExtendedSoaaDoorId,
              OfflineLockSession::retrieveExtendedSoaaDoorId);
    }

    @Override protected boolean isApplicable(OfflineLock device) {
        // Both conditions must hold. A SOAA lock whose firmware, read from getRfifVersion, lacks
        // extended SOAA door info yields false, as does any non-SOAA lock.
        return device.isSoaaLock()
                && AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(device.getRfifVersion());
    }
}
