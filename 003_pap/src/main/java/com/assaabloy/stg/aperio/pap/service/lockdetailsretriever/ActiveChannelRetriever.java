/*
 * Reads the lock's active radio channel through the session and stores it on the lock. The value
 * is set to UNKNOWN first, and the read runs for every lock because no applicability check is
 * overridden.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class ActiveChannelRetriever extends LockDetailRetriever<ApCmdChannel> {

    ActiveChannelRetriever() {
        super("Active channel",
                ApCmdChannel.UNKNOWN,
                OfflineLock::setActiveChannel,
                DeviceSession::retrieveActiveChannel);
    }
}
