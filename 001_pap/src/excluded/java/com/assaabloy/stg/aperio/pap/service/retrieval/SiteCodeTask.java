/*
 * Retrieves the site code for every lock, since applicability stays at the base default of true.
 * ApCmdSiteCode.DEFAULT stays in place if the command is unknown.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class SiteCodeTask extends RetrievalTask<ApCmdSiteCode> {
    SiteCodeTask() {
        super("site code",
              ApCmdSiteCode.DEFAULT,
              OfflineLock::setSiteCode,
              LockSession::getSiteCode);
    }
}
