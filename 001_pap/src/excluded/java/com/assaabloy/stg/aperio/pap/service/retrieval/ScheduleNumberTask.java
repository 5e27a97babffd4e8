/*
 * Retrieves the schedule number, seeded with ApCmdScheduleNumber.DEFAULT, for non-OSS locks only,
 * whatever their RF interface version.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class ScheduleNumberTask extends RetrievalTask<ApCmdScheduleNumber> {
    ScheduleNumberTask() {
        super("schedule number",
              ApCmdScheduleNumber.DEFAULT,
              OfflineLock::setScheduleNumber,
              LockSession::getScheduleNumber);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // Same OSS exclusion as ScheduleOpenTask, so both schedule tasks apply to the same locks.
        return !device.isOss();
    }
}
