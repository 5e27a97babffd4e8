package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

/**
 * Retrieves extended SOAA door information under the same condition as LockIdTask, in place of
 * DoorInfoTask.
 */
class SoaaDoorInfoTask extends RetrievalTask<ApCmdExtendedSoaaDoorInfo> {
    SoaaDoorInfoTask() {
        super("soaa door information",
              ApCmdExtendedSoaaDoorInfo.UNKNOWN,
              OfflineLock::setExtendedSoaaDoorInfo,
              LockSession::getExtendedSoaaDoorInfo);
    }

    /**
     * Must stay the negation of DoorInfoTask's test, or a device would get both kinds of door data
     * or neither.
     */
    @Override boolean isApplicable(OfflineLock device) {
        return device.isOss()
                && FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(device.getRfIfcVersion());
    }
}
