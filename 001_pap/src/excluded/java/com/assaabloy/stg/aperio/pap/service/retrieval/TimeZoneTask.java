/*
 * Retrieves the time zone for every lock. ApCmdTimeZone.DEFAULT is written first and remains when
 * the session call throws UnknownCommandException.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class TimeZoneTask extends RetrievalTask<ApCmdTimeZone> {
    TimeZoneTask() {
        super("time zone",
              ApCmdTimeZone.DEFAULT,
              OfflineLock::setTimeZone,
              LockSession::getTimeZone);
    }
}
