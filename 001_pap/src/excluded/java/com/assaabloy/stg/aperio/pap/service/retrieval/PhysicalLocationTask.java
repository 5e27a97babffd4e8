/*
 * Retrieves the physical location for any device, since applicability is not overridden.
 * ApCmdPhyLoc.EMPTY is stored first and remains if the session call throws
 * UnknownCommandException.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

class PhysicalLocationTask extends RetrievalTask<ApCmdPhyLoc> {
    PhysicalLocationTask() {
        super("physical location",
              ApCmdPhyLoc.EMPTY,
              AbstractDevice::setPhyLocation,
              AbstractDeviceSession::getPhysicalLocation);
    }
}
