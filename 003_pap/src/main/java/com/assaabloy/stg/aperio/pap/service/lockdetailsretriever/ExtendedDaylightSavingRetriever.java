/*
 * Reads the extended day-light-saving data for locks whose RFIF version is V3 or newer. It
 * replaces the plain day-light-saving read used for older locks.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class ExtendedDaylightSavingRetriever extends LockDetailRetriever<ApCmdExtendedDaylightSaving> {

    ExtendedDaylightSavingRetriever() {
        super("extended day-light-saving data",
                ApCmdExtendedDaylightSaving.UNKNOWN,
                OfflineLock::setApCmdExtendedDaylightSaving,
                OfflineLockSession::retrieveExtendedDayLightSavingData);
    }

    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        // The RFIF version was stored earlier in the same sweep by RfifVersionRetriever, so this
        // check sees the value read from this lock. If that read failed, it sees UNKNOWN.
        return !offlineLock.getRfifVersion().isOlderThanV3();
    }
}
