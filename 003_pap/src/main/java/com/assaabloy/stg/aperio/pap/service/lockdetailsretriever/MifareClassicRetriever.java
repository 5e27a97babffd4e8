/*
 * Reads the MIFARE Classic sector configuration from the lock. It runs only for non-SOAA locks
 * older than V3.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class MifareClassicRetriever extends LockDetailRetriever<ApCmdMifareSectors> {

    MifareClassicRetriever() {
        super("RFID Mifare sector configuration",
                ApCmdMifareSectors.UNKNOWN,
                OfflineLock::setApCmdMifareSectors,
                OfflineLockSession::retrieveMifareSectors);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // This is the complement, among pre-V3 locks, of SoaaMifareClassicRetriever's check. Each
        // pre-V3 lock gets exactly one of the two MIFARE Classic reads, and V3-or-newer locks get
        // neither.
        return offlineLock.getRfifVersion().isOlderThanV3() && !offlineLock.isSoaaLock();
    }
}
