/*
 * Reads the plain day-light-saving data and stores it on the lock. It runs only for locks whose
 * RFIF version is older than V3.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class DaylightSavingRetriever extends LockDetailRetriever<ApCmdDaylightSaving> {

    DaylightSavingRetriever() {
        super("day-light-saving data",
                ApCmdDaylightSaving.UNKNOWN,
                OfflineLock::setApCmdDaylightSaving,
                OfflineLockSession::retrieveDayLightSavingData);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // This is the exact negation of the check in ExtendedDaylightSavingRetriever, so for any
        // given stored RFIF version exactly one of the two day-light-saving reads runs.
        return offlineLock.getRfifVersion().isOlderThanV3();
    }
}
