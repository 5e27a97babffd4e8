/*
 * Reads the lock's time zone and stores it on the lock, after resetting it to UNKNOWN. The read
 * runs for every lock.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class TimeZoneRetriever extends LockDetailRetriever<ApCmdTimeZone> {

    TimeZoneRetriever() {
        super("time zone", ApCmdTimeZone.UNKNOWN,
                OfflineLock::setApCmdTimeZone,
                OfflineLockSession::retrieveTimeZone);
    }
}
