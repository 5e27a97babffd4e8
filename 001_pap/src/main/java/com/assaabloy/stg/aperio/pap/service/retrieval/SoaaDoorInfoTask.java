package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.LockDetailRetriever;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * Retrieves extended SOAA door information under the same condition as LockIdTask, in place of
 * DoorInformationRetriever.
 */
public class SoaaDoorInfoTask extends LockDetailRetriever<ApCmdExtendedSoaaDoorInfo> {
    public SoaaDoorInfoTask() {
        super("soaa door information",
              ApCmdExtendedSoaaDoorInfo.UNKNOWN,
              OfflineLock::setExtendedSoaaDoorInfo,
              OfflineLockSession::retrieveExtendedSoaaDoorInfo);
    }

    /**
     * Must stay the negation of DoorInformationRetriever's test, or a device would get both kinds of door data
     * or neither.
     */
    @Override protected boolean isApplicable(OfflineLock device) {
        return device.isSoaaLock()
                && AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(device.getRfifVersion());
    }
}
