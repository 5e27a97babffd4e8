/*
 * Reads the site code from the lock, after resetting it to UNKNOWN. There is no applicability
 * override, so this read runs for every lock in the sweep.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

class SiteCodeRetriever extends LockDetailRetriever<ApCmdSiteCode> {

    SiteCodeRetriever() {
        super("site code",
                ApCmdSiteCode.UNKNOWN,
                OfflineLock::setApCmdSiteCode,
                OfflineLockSession::retrieveSiteCode);
    }
}
