/*
 * Loads the standard door information for a ComHub, with AbstractApCmdDoorInfo.UNKNOWN as
 * fallback.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class DoorInfoDetail extends DetailRetriever<AbstractApCmdDoorInfo> {

    DoorInfoDetail() {
        super("door information", AbstractApCmdDoorInfo.UNKNOWN, ComHub::setDoorInfo, BleSession::getDoorInfo);
    }

    /**
     * True for non-SOAA devices and for SOAA devices lacking EXTENDED_SOAA_DOOR_INFO. This is the
     * negation of SoaaDoorInfoDetail's test, so a SOAA device with that feature gets the extended
     * reads instead.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return !device.isSoaa()
                || !FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupported(device.getFirmwareVersion());
    }
}
