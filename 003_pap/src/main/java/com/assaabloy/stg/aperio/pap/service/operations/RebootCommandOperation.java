/*
 * Sends a reboot reset to the session's device when the device holds a known reboot configuration,
 * optionally waits for the device to answer a ping, then starts the session again. The stored
 * reboot configuration is cleared afterwards whether the reboot steps succeed or throw, and the
 * operation returns no value.
 */
package com.assaabloy.stg.aperio.pap.service.operations;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RebootCommandOperation implements SessionOperation<DeviceSession<?>, Void> {

    private static final Log LOGGER = LogFactory.getLog(RebootCommandOperation.class);

    @Override
    public Void execute(final DeviceSession<?> deviceSession, final ProgressListener progressListener)
        throws ServiceException {
        executeResetCommands(deviceSession);
        return null;
    }

    private void executeResetCommands(final DeviceSession<?> session)
        throws ServiceException {
        final Device<?> device = session.getDevice();
        final RebootConfiguration rebootConfiguration = device.getRebootConfiguration();
        // An UNKNOWN configuration means no reboot is pending, so nothing is sent and the
        // configuration is left in place.
        if (!rebootConfiguration.isUnknown()) {
            try {
                LOGGER.debug("Sending reboot command: " + rebootConfiguration + " to " + device);
                session.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
                // The flag must be checked first, because getPingConfiguration throws
                // IllegalStateException for a configuration that needs no ping.
                if (rebootConfiguration.isPingRequired()) {
                    session.sendPingAndWaitForResponse(rebootConfiguration.getPingConfiguration(),
                        "service-exception.usb.radio.timeout");
                }
                session.start();
            } finally {
                // Runs even when reset, ping or start throws, so the pending configuration is
                // cleared whether or not the reboot succeeded.
                device.clearRebootConfiguration();
            }
        }
    }

}
