/*
 * Loads the extended SOAA door id into the ComHub's lock id, with ApCmdExtendedSoaaDoorId.UNKNOWN
 * as fallback.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class LockIdDetail extends DetailRetriever<ApCmdExtendedSoaaDoorId> {

    LockIdDetail() {
        super("Lock id", ApCmdExtendedSoaaDoorId.UNKNOWN, ComHub::setLockId, BleSession::getLockId);
    }

    /**
     * Uses the same test as SoaaDoorInfoDetail: a SOAA device whose firmware supports
     * EXTENDED_SOAA_DOOR_INFO. Every other device takes DoorInfoDetail and gets no lock id read.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return device.isSoaa() && FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupported(device.getFirmwareVersion());
    }

}
