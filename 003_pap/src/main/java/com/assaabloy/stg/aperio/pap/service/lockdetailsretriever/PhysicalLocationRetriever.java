/*
 * Reads the physical location and stores it with the Device setter, after resetting it to UNKNOWN.
 * The read runs for every lock.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class PhysicalLocationRetriever extends LockDetailRetriever<ApCmdPhyLoc> {

    PhysicalLocationRetriever() {
        super("physical location",
                ApCmdPhyLoc.UNKNOWN,
                Device::setPhysicalLocation,
                DeviceSession::retrievePhysicalLocation);
    }
}
