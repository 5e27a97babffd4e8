/*
 * Retrieves extended daylight-saving data, seeded with ApCmdExtendedDaylightSaving.EMPTY, for
 * locks whose RF interface version is not standard.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class ExtendedDaylightSavingTask extends RetrievalTask<ApCmdExtendedDaylightSaving> {
    ExtendedDaylightSavingTask() {
        super("extended day-light-saving data",
              ApCmdExtendedDaylightSaving.EMPTY,
              OfflineLock::setExtendedDaylightSaving,
              LockSession::getExtendedDaylightSaving);
    }

    @Override boolean isApplicable(OfflineLock device) {
        // Exact negation of DaylightSavingTask's test, so for any lock one and only one of the two
        // tasks applies.
        return !device.getRfIfcVersion().isStandard();
    }
}
