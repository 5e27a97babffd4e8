/*
 * Loads the extended SOAA door information for a ComHub, with ApCmdExtendedSoaaDoorInfo.UNKNOWN as
 * fallback.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

class SoaaDoorInfoDetail extends DetailRetriever<ApCmdExtendedSoaaDoorInfo> {

    SoaaDoorInfoDetail() {
        super("soaa door information", ApCmdExtendedSoaaDoorInfo.UNKNOWN, ComHub::setSoaaDoorInfo, BleSession::getSoaaDoorInfo);
    }

    /**
     * True only for SOAA devices whose firmware supports EXTENDED_SOAA_DOOR_INFO. It matches
     * LockIdDetail and negates DoorInfoDetail, so, for example, a non-SOAA device gets plain door
     * info instead.
     */
    @Override
    boolean isApplicable(ComHub device) {
        return device.isSoaa() && FirmwareFeature.EXTENDED_SOAA_DOOR_INFO.isSupported(device.getFirmwareVersion());
    }

}
