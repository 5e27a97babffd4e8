/*
 * Loads the schedule number for a ComHub, with ApCmdScheduleNumber.UNKNOWN as fallback.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class ScheduleNumberDetail extends DetailRetriever<ApCmdScheduleNumber> {

    ScheduleNumberDetail() {
        super("schedule number", ApCmdScheduleNumber.UNKNOWN, ComHub::setScheduleNumber, BleSession::getScheduleNumber);
    }

    /**
     * Skipped for every SOAA device, whatever its firmware. ScheduleOpenDetail uses the same test.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return !device.isSoaa();
    }
}
