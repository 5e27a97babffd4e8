/*
 * Retrieves daylight-saving data, starting from ApCmdDaylightSaving.UNKNOWN, for locks whose RF
 * interface version is standard. ExtendedDaylightSavingTask uses the negated test, so each lock
 * gets exactly one of the two.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class DaylightSavingTask extends RetrievalTask<ApCmdDaylightSaving> {
    DaylightSavingTask() {
        super("day-light-saving data",
              ApCmdDaylightSaving.UNKNOWN,
              OfflineLock::setDaylightSaving,
              LockSession::getDaylightSaving);
    }

    @Override boolean isApplicable(OfflineLock device) {
        return device.getRfIfcVersion().isStandard();
    }
}
