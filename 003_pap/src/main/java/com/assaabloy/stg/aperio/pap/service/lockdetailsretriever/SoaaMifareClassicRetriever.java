/*
 * Reads the OSS MIFARE Classic configuration from the lock. It runs only for SOAA locks older than
 * V3, the mirror case of MifareClassicRetriever.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class SoaaMifareClassicRetriever extends LockDetailRetriever<ApCmdSoaaMifareClassicCfg> {

    SoaaMifareClassicRetriever() {
        super("RFID OSS MIFARE Classic configuration",
                ApCmdSoaaMifareClassicCfg.UNKNOWN,
                OfflineLock::setApCmdSoaaMifareClassicCfg,
                OfflineLockSession::retrieveSoaaMifareClassicCfg);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // For V3-or-newer locks this is false whatever the SOAA status, so those locks get no
        // MIFARE Classic configuration read from either retriever.
        return offlineLock.getRfifVersion().isOlderThanV3() && offlineLock.isSoaaLock();
    }
}
