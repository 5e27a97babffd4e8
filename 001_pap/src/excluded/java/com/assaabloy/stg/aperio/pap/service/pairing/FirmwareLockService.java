/*
 * Gives a ComHub session firmware-lock behaviour: it can be built from explicit connection
 * settings or from an existing ComHub session, whose connection, device, log cache and timeouts it
 * reuses. It reports ADL support only when the device's RF interface version is at least the ADL
 * protocol version.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

public class FirmwareLockService extends ComHubSession {

    public FirmwareLockService(AperioTransactionClient connection, IpSettings device, LockSettings settings, TimeWrapper deadline, TimeWrapper timeoutDeadline) {
        super(connection, device, settings, deadline, timeoutDeadline);
    }

    public FirmwareLockService(ComHubSession deviceSession) {
        super(deviceSession.getConnection(), deviceSession.getDevice(), deviceSession.getLogCache(), deviceSession.getTimeoutSettings(), deviceSession.getSessionTimeout());
    }

    @Override
    boolean isAdlSupported() {
        return getDevice().getRfIfcVersion().isAtLeast(ApCmdVersion.APCMD_VERSION_25_ADL);
    }
}
