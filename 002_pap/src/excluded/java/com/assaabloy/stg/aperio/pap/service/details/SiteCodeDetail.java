/*
 * Reads the site code through getSiteCode and stores it on the ComHub, with ApCmdSiteCode.UNKNOWN
 * as fallback. It has no applicability test, so every device is read.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class SiteCodeDetail extends DetailRetriever<ApCmdSiteCode> {

    SiteCodeDetail() {
        super("site code", ApCmdSiteCode.UNKNOWN, ComHub::setSiteCode, BleSession::getSiteCode);
    }

}
