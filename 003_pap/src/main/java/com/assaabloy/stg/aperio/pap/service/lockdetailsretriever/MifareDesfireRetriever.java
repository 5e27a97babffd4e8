/*
 * Reads the DESFire card setup from the lock. It runs only for non-SOAA locks older than V3.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class MifareDesfireRetriever extends LockDetailRetriever<ApCmdDesFireCardSetup> {

    MifareDesfireRetriever() {
        super("RFID DESFire configuration",
                ApCmdDesFireCardSetup.UNKNOWN,
                OfflineLock::setApCmdDesFireCardSetup,
                OfflineLockSession::retrieveDesFireCardSetup);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // For pre-V3 locks this is the non-SOAA half of the split. The SOAA half is covered by the
        // first branch of SoaaMifareDesfireRetriever.
        return offlineLock.getRfifVersion().isOlderThanV3() && !offlineLock.isSoaaLock();
    }
}
