/*
 * Reads the office-time schedule, the "schedule open" times, from the lock, after resetting it to
 * UNKNOWN. SOAA locks skip this read.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class ScheduleOpenRetriever extends LockDetailRetriever<ApCmdOfficeTimes> {

    ScheduleOpenRetriever() {
        super("schedule open",
                ApCmdOfficeTimes.UNKNOWN,
                OfflineLock::setApCmdOfficeTimes,
                OfflineLockSession::retrieveOfficeTimes);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // This is the same SOAA check as ScheduleNumberRetriever. A skipped lock keeps whatever
        // value it already held.
        return !offlineLock.isSoaaLock();
    }
}
