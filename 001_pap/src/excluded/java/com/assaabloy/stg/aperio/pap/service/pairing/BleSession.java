/*
 * Runs pairing sessions over a BLE dongle, with no per-device preparation and a connection-error
 * handler that does nothing. After a firmware upgrade, restartSession rescans for the device's MAC
 * address under the firmware's BLE retry policy. Once the device is found, it pairs with the
 * device again and reconnects the existing session.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.usbble.dongle.BleUhfDongle;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;
import com.assaabloy.stg.aperio.pap.service.handshake.SessionNegotiator;

import org.tinylog.Logger;

public class BleSession extends AbstractSession<BleUhfDongle> {

    private static final TimeWrapper defaultTimeout = SessionNegotiator.SESSION_TIMEOUT;
    /**
     * Passed to the base class as the retry initial delay, so the factory's retries start without
     * waiting.
     */
    private static final TimeWrapper zeroDelay = TimeWrapper.fromSeconds(0.0);
    private final BleScanner scanner;

    private final Sleeper waiter;

    public BleSession() {
        super(new BleUhfDongle(), SessionNegotiator.SESSION_TIMEOUT, zeroDelay);
        this.waiter = new Sleeper();
        // Built after super, so the scanner wraps the client that the factory holds.
        this.scanner = new BleScanner(this.getClient());
    }

    @Override
    void prepareSession(UnknownLock device) { }

    @Override
    void prepareSession(OfflineLock device, ListenerProxy listenerHub) { }

    @Override
    void prepareSession(OnlineLock device) { }

    @Override
    TimeWrapper timeoutFor(OnlineLock device) { return defaultTimeout; }

    @Override
    void prepareSession(ComHub device) { }

    @Override
    public void onConnectionError(DeviceInfo device) { }

    /**
     * Waits the policy's initial time, then makes up to getNumberOfRetries scans; with a retry
     * count of zero it throws right after that first wait.
     */
    @Override
    public void restartSession(DeviceSession<?> deviceSession, ApCmdFwMcuIdentifier mcuFirmwareType) {
        // The cast requires the session's device to be an AbstractDevice, whose BLE MAC address is
        // the search key.
        AbstractDevice device = (AbstractDevice) deviceSession.getDevice();
        ApCmdBleMacAddress id = device.getBleMacAddress();
        RetryPolicy retryPolicy = mcuFirmwareType.getBleRetryConfig();

        waiter.pause(retryPolicy.getWaitTimeBeforeFirstPing());
        for (int i = 0; i < retryPolicy.getNumberOfRetries(); i++) {
            Logger.debug("Attempt to restart session with " + device.getBleMacAddress() + ". Attempt " + (i + 1) + " of " + retryPolicy.getNumberOfRetries());
            // ListenerProxy.EMPTY is passed because the scanner ignores the hub.
            if (scanner.findDevice(ListenerProxy.EMPTY, id).isPresent()) {
                Logger.debug("Found device " + device.getBleMacAddress() + " after scan - running pair and bonding");
                // The found device gets the same pause before pairing as between retries.
                waiter.pause(retryPolicy.getSleepTimeBetweenRetries());
                scanner.connectDevice(id);
                Logger.debug("Restarting session for device " + device.getBleMacAddress());
                deviceSession.connect();
                return;
            }
            waiter.pause(retryPolicy.getSleepTimeBetweenRetries());

        }
        // Reached when no scan found the MAC; for example, with 3 retries, 3 scans and 3 pauses
        // come before this exception.
        throw new UsbRadioTimeoutException("Failed to restart session with " + device.getBleMacAddress() + " after firmware upgrade", "service-exception.waiting.for.device.reset.after.firmware-upgrade");
    }

    public BleScanner getScanner() {
        return scanner;
    }
}
