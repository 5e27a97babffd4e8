/*
 * Opens device sessions over USB. A UsbDeviceManager owned by this opener detects attached devices
 * and hands out a transaction client per device. Each prepare hook connects that client to the
 * device's USB handle before the session is built. The create methods pass the device's own client
 * rather than the shared connector. Every release path frees the session's connection even if
 * stopping the session throws. restartAfterUpgrade waits for the device to reappear, matches it by
 * serial number, then rebinds and reconnects the session.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.error.exception.TimeoutException;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UsbAttachedDevice;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbDeviceManager;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbDeviceManager.DeviceEntry;
import com.assaabloy.stg.aperio.pap.integration.usb.UsbTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.service.firmware.PingRetryConfig;
import com.assaabloy.stg.aperio.pap.service.mutualauth.state.SessionNegotiator;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.EventContext;

import java.util.List;
import java.util.Objects;

import org.tinylog.Logger;

public class UsbSessionOpener extends SessionOpener<UsbTransactionClient> {

    private static final Duration pollInterval = SessionNegotiator.DEFAULT_TIMEOUT;
    private static final Duration zeroDelay = Duration.ofSeconds(0.0);
    private final EventContext pacer = new EventContext();
    /**
     * Devices and their clients are looked up in this registry, not through the shared connector.
     */
    private final UsbDeviceManager usbRegistry = new UsbDeviceManager();

    public UsbSessionOpener() {
        // pollInterval also serves as the base timeout, so status sessions get the same timeout as
        // the others.
        super(new UsbTransactionClient(), pollInterval, zeroDelay);

    }

    public List<DeviceEntry> getDevices() {
        return this.usbRegistry.detectDevices();
    }

    @Override
    void prepareMainApplication(final UnknownLock device) {
        connectUsb(device);
    }

    @Override
    void prepareLock(final ComHub lock, final CompositeRadioListener listener) {
        connectUsb(lock);
    }

    @Override
    void prepareStatus(final OnlineLock lock) {
        connectUsb(lock);
    }

    private void connectUsb(final UsbAttachedDevice device) {
        // Looks the client up by device, then connects it to the USB handle from the device's
        // current identifier.
        getTransactionClient(device).connect(device.getUsbIdentifier().getUsbDevice());
    }

    private UsbTransactionClient getTransactionClient(final UsbAttachedDevice device) {
        return this.usbRegistry.getClientByKey(device);
    }

    @Override
    Duration timeoutFor(final OnlineLock lock) {
        return pollInterval;
    }

    @Override
    void prepareCommHub(final CommunicationHub commHub) {
        // A USB opener cannot open communication-hub sessions. openCommHub fails here before any
        // session is created.
        throw new IllegalStateException("Communication hubs do not have USB ports");
    }

    @Override
    public void release(final AbstractDeviceSession<?> service) {
        // finally releases the USB connection even if stopSession throws, and that exception still
        // propagates afterwards.
        try {
            super.release(service);
        } finally {
            service.getConnection().release();
        }
    }

    @Override
    public void releaseIfIdle(final AbstractDeviceSession<?> service) {
        // The connection is released for demo devices too, although the base method leaves their
        // session running.
        try {
            super.releaseIfIdle(service);
        } finally {
            service.getConnection().release();
        }
    }

    @Override
    public void forceRelease(final AbstractDeviceSession<?> service) {
        try {
            super.forceRelease(service);
        } finally {
            service.getConnection().release();
        }
    }

    @Override
    public void handleError(final Device lock) {
        // Only USB-attached devices have a client in the registry. Any other device releases the
        // shared connector instead.
        if (lock instanceof UsbAttachedDevice) {
            try {
                UsbTransactionClient client = getTransactionClient((UsbAttachedDevice) lock);

                // A missing client becomes an ServiceException, which is not caught below and so
                // propagates to the caller.
                if (Objects.isNull(client)) {
                    throw new ServiceException("Unable to find transactionClient");
                }

                client.release();
            } catch (ServiceException ex) {
                // The failure is logged and not rethrown, so openDeviceInfo goes on to create its
                // session.
                Logger.error(ex, "Failed to handle connection error");
            }
        } else {
            this.getConnector().release();
        }
    }

    @Override
    public void restartAfterUpgrade(final AbstractDeviceSession<?> session, McuFirmwareType firmwareType) {
        CommandContext<?> commandContext = (CommandContext<?>) session;

        UsbAttachedDevice device = (UsbAttachedDevice) commandContext.getDevice();

        PingRetryConfig retryConfig = firmwareType.getRetryConfig();

        this.pacer.sleep(retryConfig.getWaitBeforeFirstPing());

        // With N retries, the device list is scanned at most N times, with a sleep after each
        // miss. A zero count fails straight after the first wait.
        for (int i = 0; i < retryConfig.getNumberOfRetries(); i++) {
            if (switchUsbDevice(device)) {
                this.restartUsbSession(commandContext);
                return;
            } else
                this.pacer.sleep(retryConfig.getSleepBetweenRetries());
        }

        // Unlike the BLE opener, this path reports a device that never reappears with a
        // TimeoutException.
        throw new TimeoutException(
            "Failed to restart session with " + device + " after firmware upgrade",
            "service-exception.waiting.for.device.reset.after.firmware-upgrade");
    }

    public boolean switchUsbDevice(UsbAttachedDevice device) {
        final String serial = device.getUsbIdentifier().getSerial();

        // Matching on serial rather than the whole identifier finds the device even if it returns
        // under a new USB identifier. The first match wins and replaces the device's identifier in
        // place.
        for (DeviceEntry entry : usbRegistry.detectDevices()) {
            if (entry.usbId.getSerial().equals(serial)) {
                Logger.debug(() -> "switching usbDeviceIdentifier for lock");

                device.setUsbIdentifier(entry.usbId);

                return true;
            }
        }

        return false;
    }

    private void restartUsbSession(CommandContext<?> commandContext) {
        Logger.debug(() -> "Restarting usb communication");

        // The client is looked up after switchUsbDevice updated the identifier. It is connected
        // next, and only then is the session reconnected on top of it.
        commandContext.setTransactionClient(usbRegistry.getClientByKey((UsbAttachedDevice) commandContext.getDevice()));
        this.connectUsb((UsbAttachedDevice) commandContext.getDevice());

        Logger.debug(() -> "Restarting session");
        commandContext.connect();
    }

    @Override
    protected MainApplicationSession createMainApplication(UnknownLock device, SecurityKeys keys) {
        // The client is chosen by the device's USB identifier, whereas connectUsb looks it up by
        // device.
        return this.sessionFactory.createMainApplication(device, keys, timeout,
            usbRegistry.getClientByUsbId(device.getUsbIdentifier()));
    }

    @Override
    protected LockSession createLock(ComHub lock, SecurityKeys keys) {
        return this.sessionFactory.createLock(lock, keys, timeout,
            usbRegistry.getClientByUsbId(lock.getUsbIdentifier()));
    }

    @Override
    protected StatusSession createStatus(OnlineLock device, SecurityKeys keys) {
        return this.sessionFactory.createStatus(device, keys, this.timeoutFor(device),
            usbRegistry.getClientByUsbId(device.getUsbIdentifier()));
    }

}
