/*
 * Provides sessions to locks over a direct USB cable, using one USB cable transaction client for
 * all of them. Before each lock session the client is opened on the lock's USB device, and each
 * stop or connection error closes it. Communication hubs are refused. After a firmware upgrade the
 * lock may reappear as a new USB device, so restart waits, looks it up again by serial number, and
 * reopens and restarts the same session object.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbCableTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbcable.UsbCableTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbCableDeviceFinder;
import com.assaabloy.stg.aperio.pap.integration.usbcable.connection.UsbDeviceIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.PingConfiguration;
import com.assaabloy.stg.aperio.pap.service.session.challengeresponse.MutualChallengeResponseNegotiation;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

public class UsbCableSessionManager extends SessionManager<UsbCableTransactionClient> {

    /**
     * Starting a session uses the same wait time the challenge-response negotiation uses for a
     * busy device.
     */
    private static final TimeWrapper DEFAULT_START_SESSION_TIMEOUT = MutualChallengeResponseNegotiation.WAIT_FOR_NOT_BUSY_TIME;
    private static final TimeWrapper SESSION_TIMEOUT = TimeWrapper.setSeconds(0.0);

    private final UsbCableDeviceFinder deviceFinder = new UsbCableDeviceFinder();
    private final Sleeper sleeper = new Sleeper();

    /**
     * Creates its own transaction client, so each manager instance talks over a separate USB
     * connection.
     */
    public UsbCableSessionManager() {
        super(new UsbCableTransactionClient(), DEFAULT_START_SESSION_TIMEOUT, SESSION_TIMEOUT);
    }

    @Override
    void initUnknownLockCommunication(UnknownLock unknownLock) throws ServiceException {
        initUsbCommunication(unknownLock);
    }

    @Override
    void initOfflineLockCommunication(OfflineLock offlineLock, ListenerProxy listenerProxy) throws ServiceException {
        initUsbCommunication(offlineLock);
    }

    @Override
    void initOnlineLockCommunication(OnlineLock onlineLock) throws ServiceException {
        initUsbCommunication(onlineLock);
    }

    /**
     * Opens the shared client on the lock's current USB device. The identifier may be replaced by
     * updateUsbDeviceIdentifier before a restart.
     */
    private void initUsbCommunication(Lock<?> lock) throws ServiceException {
        getTransactionClient().open(lock.getUsbDeviceIdentifier().getUsbDevice());
    }

    @Override
    TimeWrapper getOnlineLockStartSessionTimeout(OnlineLock onlineLock) {
        // Online locks over USB get the same start timeout as every other lock.
        return DEFAULT_START_SESSION_TIMEOUT;
    }

    @Override
    void initComHubCommunication(ComHub comHub) throws ServiceException {
        // Also reached from startIpComHubSession, so every hub session request fails here before
        // any session is created.
        throw new IllegalStateException("Communication hubs do not have USB ports");
    }

    @Override
    public void stopUnknownLockSession(DeviceSession<?> unknownLockSession) throws ServiceException {
        super.stopUnknownLockSession(unknownLockSession);
        // Close runs only if stop returned normally. If stop throws, the connection stays open
        // until handleConnectionError or another close.
        getTransactionClient().close();
    }

    @Override
    public void stopOfflineLockSession(DeviceSession<?> offlineLockSession) throws ServiceException {
        super.stopOfflineLockSession(offlineLockSession);
        getTransactionClient().close();
    }

    @Override
    public void stopOnlineDeviceSession(DeviceSession<?> onlineDeviceSession) throws ServiceException {
        super.stopOnlineDeviceSession(onlineDeviceSession);
        getTransactionClient().close();
    }

    @Override
    public void handleConnectionError(Device<?> device) {
        // Only closes the USB connection and does not touch the session state.
        getTransactionClient().close();
    }

    @Override
    public void restartSessionAfterFirmwareUpgrade(
            DeviceSession<?> deviceSession,
            ApCmdFwMcuIdentifier mcuIdentifier
    ) throws ServiceException {
        // Throws ClassCastException for a non-lock session, because only locks are reached over
        // USB.
        LockSession<?> lockSession = (LockSession<?>) deviceSession;
        Lock<?> lock = lockSession.getDevice();
        PingConfiguration pingConfiguration = mcuIdentifier.getUsbCablePingConfiguration();
        sleeper.sleep(pingConfiguration.getTimeBeforeFirstPing(), "before trying to reconnect with " + lock);

        // With retries = 3 this sleeps first, then tries up to three lookups, sleeping the timeout
        // after each failed one, including the last, before throwing. With retries = 0 it throws
        // right after the first sleep.
        for (int i = 0; i < pingConfiguration.getRetries(); ++i) {
            if (updateUsbDeviceIdentifier(lock)) {
                restartLockSession(lockSession);
                return;
            }
            sleeper.sleep(pingConfiguration.getTimeout(), "between retries");
        }

        throw new UsbCableTimeoutException(
                "Failed to restart session with " + lock + " after firmware upgrade",
                "service-exception.waiting.for.device.reset.after.firmware-upgrade"
        );
    }

    /**
     * Scans connected USB devices for one whose serial number matches the lock's stored serial.
     * The first match replaces the lock's identifier so the next open targets it. Returns false if
     * none is present.
     */
    public boolean updateUsbDeviceIdentifier(Lock<?> lock) throws ServiceException {
        String lockSerialNumber = lock.getUsbDeviceIdentifier().getSerialNumber();
        for (UsbDeviceIdentifier usbDeviceIdentifier : deviceFinder.findDevices()) {
            if (usbDeviceIdentifier.getSerialNumber().equals(lockSerialNumber)) {
                lock.setUsbDeviceIdentifier(usbDeviceIdentifier);
                return true;
            }
        }
        return false;
    }

    private void restartLockSession(LockSession<?> lockSession) throws ServiceException {
        initUsbCommunication(lockSession.getDevice());
        // Starts again without a listener proxy, unlike the start methods in the base class.
        lockSession.start();
    }

}
