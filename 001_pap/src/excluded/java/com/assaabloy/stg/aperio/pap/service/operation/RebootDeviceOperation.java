/*
 * Reboots the device behind a session according to the radio session policy of its device info,
 * then reconnects. Devices whose policy is unknown get no command at all.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;

import org.tinylog.Logger;

/**
 * Operation that reboots a lock.
 */
public class RebootDeviceOperation implements CommandStep {
    public Void runReboot(AbstractDeviceSession<?> session, ComHubSelector hubsSelector) {
        sendReboot(session);
        return null;
    }

    private void sendReboot(AbstractDeviceSession<?> session) {
        DeviceInfo l = session.getDevice();
        RebootPingPolicy radioSessionPolicy = l.getRadioSession();
        // With an unknown policy nothing is sent and the device info is not reset.
        if (!radioSessionPolicy.isUnknown()) {
            try {
                Logger.debug(() -> "Sending reboot command: " + radioSessionPolicy + " to " + l);
                session.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
                if (radioSessionPolicy.isPingEnabled())  {
                    // Pinging is skipped when the policy disables it, since asking for the ping
                    // configuration would then throw.
                    session.sendPing(radioSessionPolicy.getPingConfig(), "service-exception.usb.radio.timeout");
                }
                session.connect();
            } finally {
                // Runs even if reset, ping or connect throws, so the cached device info is cleared
                // whenever a reboot was attempted.
                l.reset();
            }
        }
    }

    @Override
    public Object execute(AbstractDeviceSession session, ComHubSelector hubsSelector) {
        return runReboot(session, hubsSelector);
    }
}
