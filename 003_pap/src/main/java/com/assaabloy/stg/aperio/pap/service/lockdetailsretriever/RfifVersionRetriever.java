/*
 * Reads the RFIF firmware version and stores it on the lock. Most other retrievers gate their
 * applicability on this value, so it runs first in the sweep.
 */
package com.assaabloy.stg.aperio.pap.service.lockdetailsretriever;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

class RfifVersionRetriever extends LockDetailRetriever<ApCmdRfIfcVersion> {

    RfifVersionRetriever() {
        super("rfif version",
                ApCmdRfIfcVersion.UNKNOWN, Device::setRfifVersion,
                DeviceSession::retrieveRfifVersion);
    }
}
