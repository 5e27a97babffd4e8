/*
 * Reads the schedule number from the lock, after resetting it to UNKNOWN. SOAA locks skip this
 * read.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class ScheduleNumberRetriever extends LockDetailRetriever<ApCmdScheduleNumber> {

    ScheduleNumberRetriever() {
        super("schedule number",
                ApCmdScheduleNumber.UNKNOWN,
                OfflineLock::setApCmdScheduleNumber,
                OfflineLockSession::retrieveScheduleNumber);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // For SOAA locks the previously stored value is left untouched, because execute, and with
        // it the reset to UNKNOWN, is never called.
        return !offlineLock.isSoaaLock();
    }
}
