/*
 * Retrieves door information from a lock session into the lock through setDoorInf, starting from
 * AbstractApCmdDoorInfo.UNKNOWN, and only for the devices picked by the overridden applicability
 * test.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;

class DoorInfoTask extends RetrievalTask<AbstractApCmdDoorInfo> {
    DoorInfoTask() {
        super("door information",
              AbstractApCmdDoorInfo.UNKNOWN,
              OfflineLock::setDoorInf,
              LockSession::getDoorInfo);
    }

    /**
     * Applies to non-OSS locks, and to OSS locks whose firmware lacks extended SOAA door info.
     */
    @Override boolean isApplicable(OfflineLock device) {
        // Example: an OSS lock whose firmware supports the extended SOAA door info feature gives
        // false || false, so the task is skipped.
        return !device.isOss() || !FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(device.getRfIfcVersion());
    }
}
