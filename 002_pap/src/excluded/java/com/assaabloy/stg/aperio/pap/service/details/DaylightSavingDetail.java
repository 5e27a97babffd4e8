/*
 * Loads the day-light-saving data for a ComHub, with ApCmdDaylightSaving.UNKNOWN as the fallback
 * value.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class DaylightSavingDetail extends DetailRetriever<ApCmdDaylightSaving> {

    DaylightSavingDetail() {
        super("day-light-saving data", ApCmdDaylightSaving.UNKNOWN, ComHub::setDaylightSaving, BleSession::getDaylightSaving);
    }

    /**
     * Only legacy firmware qualifies. This is the exact negation of ExtendedDaylightSavingDetail's
     * test, so each device gets exactly one of the two reads.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return device.getFirmwareVersion().isLegacy();
    }
}
