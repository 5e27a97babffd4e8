package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * Reads door information; the lock holds AbstractApCmdDoorInfo.UNKNOWN when the command is not
 * recognised.
 */
class DoorInformationRetriever extends LockDetailRetriever<AbstractApCmdDoorInfo> {

    DoorInformationRetriever() {
        super("door information",
                AbstractApCmdDoorInfo.UNKNOWN, OfflineLock::setDoorInfo,
                OfflineLockSession::retrieveDoorInfo);
    }

    /**
     * A lock with the extended door id and door groups has them read by 001's LockIdTask and
     * SoaaDoorInfoTask instead.
     */
    @Override
    protected boolean isApplicable(final OfflineLock offlineLock) {
        return !offlineLock.hasExtendedSoaaDoorInfo();
    }
}
