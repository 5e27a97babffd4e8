/*
 * Loads the extended day-light-saving data for a ComHub, falling back to
 * ApCmdExtendedDaylightSaving.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class ExtendedDaylightSavingDetail extends DetailRetriever<ApCmdExtendedDaylightSaving> {

    ExtendedDaylightSavingDetail() {
        super("extended day-light-saving data", ApCmdExtendedDaylightSaving.UNKNOWN, ComHub::setExtendedDaylightSaving, BleSession::getExtendedDaylightSaving);
    }

    /**
     * Only non-legacy firmware qualifies. A legacy device gets DaylightSavingDetail instead, so
     * exactly one of the two runs per device.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return !device.getFirmwareVersion().isLegacy();
    }

}
