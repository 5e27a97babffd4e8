/*
 * Reads the RfIfc version through getRfIfcVersion and stores it with setRfIfcVersion, leaving
 * ApCmdRfIfcVersion.UNKNOWN if the read fails. It applies to every device and runs first in both
 * readers.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

class RfIfcVersionDetail extends DetailRetriever<ApCmdRfIfcVersion> {

    RfIfcVersionDetail() {
        super("rfif version", ApCmdRfIfcVersion.UNKNOWN, ConfigurableDevice::setRfIfcVersion, AbstractDeviceSession::getRfIfcVersion);
    }

}
