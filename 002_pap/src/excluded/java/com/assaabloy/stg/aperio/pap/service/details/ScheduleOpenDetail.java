/*
 * Loads office times under the label "schedule open", using ApCmdOfficeTimes.UNKNOWN as fallback.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdOfficeTimes;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class ScheduleOpenDetail extends DetailRetriever<ApCmdOfficeTimes> {

    ScheduleOpenDetail() {
        super("schedule open", ApCmdOfficeTimes.UNKNOWN, ComHub::setOfficeTimes, BleSession::getOfficeTimes);
    }

    /**
     * Only non-SOAA devices qualify, matching ScheduleNumberDetail exactly.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return !device.isSoaa();
    }
}
