/*
 * Retrieves office times through the session into setOfficeTimes, starting from
 * ApCmdOfficeTimes.DEFAULT. It skips every OSS lock, and the RF interface version plays no part.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class ScheduleOpenTask extends RetrievalTask<ApCmdOfficeTimes> {
    ScheduleOpenTask() {
        super("schedule open",
              ApCmdOfficeTimes.DEFAULT,
              OfflineLock::setOfficeTimes,
              LockSession::getOfficeTimes);
    }

    @Override boolean isApplicable(OfflineLock device) {
        return !device.isOss();
    }
}
