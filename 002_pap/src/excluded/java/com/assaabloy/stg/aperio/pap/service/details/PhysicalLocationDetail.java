/*
 * Reads the physical location through getPhysicalLocation and stores it with setPhysicalLocation.
 * The fallback is ApCmdPhyLoc.EMPTY rather than an UNKNOWN constant. It applies to every device.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class PhysicalLocationDetail extends DetailRetriever<ApCmdPhyLoc> {

    PhysicalLocationDetail() {
        super("physical location", ApCmdPhyLoc.EMPTY, ConfigurableDevice::setPhysicalLocation, AbstractDeviceSession::getPhysicalLocation);
    }

}
