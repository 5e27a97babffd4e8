/*
 * Runs pairing sessions over a USB cable, looking up a UsbTransactionClient per lock in a
 * UsbDeviceManager instead of using one shared client. Each lock hook sets the state of the
 * looked-up client from the lock's identifier, and ComHubs are refused. The disconnect methods
 * close the session's connection after stopping it. After a firmware upgrade, restartSession waits
 * for the lock to reappear by serial number, then rebinds and reconnects the session.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.ProcessTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbcable.UsbDeviceManager;
import com.assaabloy.stg.aperio.pap.integration.usbcable.UsbDeviceManager.DeviceEntry;
import com.assaabloy.stg.aperio.pap.integration.usbcable.UsbTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;
import com.assaabloy.stg.aperio.pap.service.handshake.SessionNegotiator;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.List;
import java.util.Objects;

import org.tinylog.Logger;

public class UsbSession extends AbstractSession<UsbTransactionClient> {

    private static final TimeWrapper defaultTimeout = SessionNegotiator.SESSION_TIMEOUT;
    private static final TimeWrapper zeroDelay = TimeWrapper.fromSeconds(0.0);

    private final UsbDeviceManager clientRegistry;

    private final Sleeper waiter;

    public UsbSession() {
        // This client becomes the base class's shared client, used by getClient() and for devices
        // without extended info; sessions created below take their client from the registry.
        super(new UsbTransactionClient(), defaultTimeout, zeroDelay);
        this.clientRegistry = new UsbDeviceManager();
        this.waiter = new Sleeper();
    }

    public List<DeviceEntry> getDevices() {
        return this.clientRegistry.detectDevices();
    }

    @Override
    void prepareSession(UnknownLock device) {
        configureClient(device);
    }

    @Override
    void prepareSession(OfflineLock device, ListenerProxy listenerHub) {
        configureClient(device);
    }

    /**
     * The cast throws ClassCastException if the online lock is not an ExtendedDeviceInfo.
     */
    @Override
    void prepareSession(OnlineLock device) {
        configureClient((ExtendedDeviceInfo) device);
    }

    /**
     * Copies the state from the lock's identifier onto the registry's client for that lock.
     */
    private void configureClient(ExtendedDeviceInfo device) {
        getClient(device).setState(device.getIdentifier().getState());
    }

    private UsbTransactionClient getClient(ExtendedDeviceInfo device) {
        return clientRegistry.getClientForLock(device);
    }

    @Override
    TimeWrapper timeoutFor(OnlineLock device) {
        return defaultTimeout;
    }

    /**
     * Throwing here makes startSession for a ComHub fail before any session is built.
     */
    @Override
    void prepareSession(ComHub device) {
        throw new IllegalStateException("Communication hubs do not have USB ports");
    }

    /**
     * The close sits in finally, so the connection closes even when stopSession throws.
     */
    @Override
    public void disconnect(DeviceSession<?> deviceSession) {
        try {
            super.disconnect(deviceSession);
        } finally {
            deviceSession.getConnection().close();
        }
    }

    /**
     * Closes the connection whether or not the session was stopped, so an enabled device's
     * connection closes too.
     */
    @Override
    public void disconnectIfNeeded(DeviceSession<?> deviceSession) {
        try {
            super.disconnectIfNeeded(deviceSession);
        } finally {
            deviceSession.getConnection().close();
        }
    }

    @Override
    public void finish(DeviceSession<?> deviceSession) {
        try {
            super.finish(deviceSession);
        } finally {
            deviceSession.getConnection().close();
        }
    }

    /**
     * For extended devices, a missing client or a ServiceException is logged and not rethrown;
     * other devices close the shared base client.
     */
    @Override
    public void onConnectionError(DeviceInfo device) {
        if(device instanceof ExtendedDeviceInfo) {
            try {
                UsbTransactionClient transactionClient = getClient((ExtendedDeviceInfo) device);
                if (Objects.isNull(transactionClient)) {
                    throw new ServiceException("Unable to find transactionClient");
                }

                transactionClient.close();
            } catch (ServiceException e) {
                Logger.error(e, "Failed to handle connection error");
            }
        } else {
            getClient().close();
        }
    }

    /**
     * Casts to LockSession, waits the USB cable policy's initial time, then polls the device list
     * up to getNumberOfRetries times. A ServiceException from reconnect counts as a miss and
     * pauses like one. Example: with 5 retries that find nothing, 5 detections run before the
     * ProcessTimeoutException.
     */
    @Override
    public void restartSession(DeviceSession<?> session, ApCmdFwMcuIdentifier mcuFirmwareType) {
        LockSession<?> lockSession = (LockSession<?>) session;

        ExtendedDeviceInfo deviceWithId = (ExtendedDeviceInfo) lockSession.getDevice();
        RetryPolicy retryPolicy = mcuFirmwareType.getUsbCableRetryConfig();
        int retries = retryPolicy.getNumberOfRetries();

        Logger.debug(() -> "Waiting for device reconnection after firmware upgrade." +
                " Config: retries=" + retries +
                ", initialWait=" + retryPolicy.getWaitTimeBeforeFirstPing().toMillis() + "ms" +
                ", sleepBetween=" + retryPolicy.getSleepTimeBetweenRetries().toMillis() + "ms");

        waiter.pause(retryPolicy.getWaitTimeBeforeFirstPing());

        for (int i = 0; i < retries; i++) {
            int attemptNumber = i + 1;

            boolean success;
            try {
                success = reconnect(deviceWithId);
            } catch (ServiceException e) {
                Logger.debug(() -> "Device not ready on retry " + attemptNumber + "/" + retries + ": " + e.getMessage() + ". Retrying...");
                waiter.pause(retryPolicy.getSleepTimeBetweenRetries());
                continue;
            }

            if(success) {
                Logger.debug(() -> "Device reconnected on retry " + attemptNumber + "/" + retries);
                // Runs only after reconnect has stored the new identifier, so the client lookup
                // inside finds the reconnected device.
                restartUsbSession(lockSession);
                return;
            }

            waiter.pause(retryPolicy.getSleepTimeBetweenRetries());
        }

        Logger.warn(() -> "Device did not reconnect after " + retries + " retries following firmware upgrade");
        throw new ProcessTimeoutException("Failed to restart session with " + deviceWithId + " after firmware upgrade", "service-exception.waiting.for.device.reset.after.firmware-upgrade");
    }

    /**
     * Compares serial numbers across freshly detected entries. The first match's identifier
     * replaces the lock's USB identifier and true is returned; otherwise the result is false and
     * the lock is left unchanged.
     */
    public boolean reconnect(ExtendedDeviceInfo device) {
        String serialNumber = device.getIdentifier().getSerialNumber();
        for (DeviceEntry deviceEntry : clientRegistry.detectDevices()) {
            if(deviceEntry.identifier.getSerialNumber().equals(serialNumber)) {
                Logger.debug(() -> "switching usbDeviceIdentifier for lock");
                device.setUsbIdentifier(deviceEntry.identifier);
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps in the registry's client for the updated lock and restores its state through
     * configureClient before connecting.
     */
    private void restartUsbSession(LockSession<?> session) {
        Logger.debug(() -> "Restarting usb communication");
        session.setConnection(clientRegistry.getClientForLock((ExtendedDeviceInfo) session.getDevice()));
        configureClient((ExtendedDeviceInfo) session.getDevice());
        Logger.debug(() -> "Restarting session");
        session.connect();
    }

    /**
     * Takes the client from the registry by identifier rather than the shared base client, as the
     * two other createSession overrides also do.
     */
    @Override
    protected MainApplicationSession createSession(UnknownLock device, LockSettings settings) {
        return factory.createDeviceSession(device, settings, timeout, clientRegistry.getClientForIdentifier(device.getIdentifier()));
    }

    /**
     * Always connects first with AES128 ECB. If the RF version is present, supported and known,
     * and maps to another type, the same session is stopped, switched and reconnected. Example: a
     * version mapping to CBC CRC gives an ECB connect, a stop, then a CBC CRC connect.
     */
    @Override
    public MainApplicationSession startSession(UnknownLock device, LockSettings settings, ListenerProxy listenerHub) {
        prepareSession(device);
        device.setPowerInfo(EncryptionType.APCMD_ENCTYPE_AES128_ECB);
        MainApplicationSession session = createSession(device, settings);
        session.connectWithListener(listenerHub);

        ApCmdRfIfcVersion rfIfcVersion = device.getRfIfcVersion();
        if(rfIfcVersion==null || !rfIfcVersion.isSupported() || rfIfcVersion.isUnknown()) {
            return session;
        }

        try {
            EncryptionType type = EncryptionType.fromVersion(rfIfcVersion.getRfifVersion());
            if(type != device.getPowerInfo()) {
                session.stopSession();
                device.setPowerInfo(type);
                session.connectWithListener(listenerHub);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug(() -> "No suitable mapping for RFIF version, keep current session");
        }

        return session;
    }

    @Override
    protected LockSession createSession(OfflineLock device, LockSettings settings) {
        return factory.createLockSession(device, settings, timeout, clientRegistry.getClientForIdentifier(device.getIdentifier()));
    }

    @Override
    protected DeviceSession createSession(OnlineLock device, LockSettings settings) {
        return factory.createOtherSession(device, settings, timeoutFor(device), clientRegistry.getClientForIdentifier(device.getIdentifier()));
    }
}
