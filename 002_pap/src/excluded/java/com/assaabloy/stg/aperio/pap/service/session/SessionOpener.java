/*
 * Base for opening and releasing device sessions over one connector. Each open method runs a
 * transport-specific prepare hook, has the SessionFactory build the session, then attaches the
 * caller's radio listener. Subclasses supply the hooks, the status timeout, error handling and the
 * post-upgrade restart. They may also override the create methods to pass a different client. Demo
 * locks skip both hook and factory and get a demo session at once.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.AperioClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.service.security.session.SecurityKeys;
import com.assaabloy.stg.aperio.pap.util.Duration;

public abstract class SessionOpener<T extends AperioClient> {
    /**
     * The same object handed to the session factory. It is passed as the client in the base create
     * methods.
     */
    private final AperioClient connector;
    protected final SessionFactory<T> sessionFactory;
    /**
     * Used for every session type except status sessions, whose timeout comes from timeoutFor.
     */
    protected final Duration timeout;

    protected SessionOpener(final T connector, final Duration timeout, final Duration zeroDelay) {
        this.sessionFactory = new SessionFactory<>(connector, zeroDelay);
        this.timeout = timeout;
        this.connector = connector;
    }

    public MainApplicationSession openMainApplication(final UnknownLock device, final SecurityKeys keys, final CompositeRadioListener listener) {
        // The prepare hook runs before the session is created so the transport is ready when the
        // session is built.
        this.prepareMainApplication(device);

        final MainApplicationSession mainApplicationSession = createMainApplication(device, keys);
        mainApplicationSession.setListener(listener);

        return mainApplicationSession;
    }

    protected MainApplicationSession createMainApplication(final UnknownLock device, final SecurityKeys keys) {
        return this.sessionFactory.createMainApplication(device, keys, timeout, connector);
    }

    abstract void prepareMainApplication(final UnknownLock device);

    public LockSession openLock(final ComHub lock, final SecurityKeys keys, final CompositeRadioListener listener) {
        if (lock.isDemo()) {
            // Demo locks return without the prepare hook running or a listener being set.
            return new DemoLockSession(connector, lock, keys, timeout, timeout);
        }

        this.prepareLock(lock, listener);

        final LockSession lockSession = createLock(lock, keys);
        lockSession.setListener(listener);

        // Legacy firmware using AES128: switch the encryption type and open again
        if (this.usesLegacyAes(lock)) {
            lockSession.stopSession();

            // After this change usesLegacyAes returns false, so the recursive call opens once more
            // and returns. For example, a legacy AES128 lock is opened, stopped, switched to the
            // ECB-CRC type and reopened a single time.
            lock.setEncType(EncryptionType.APCMD_ENCTYPE_AES128_ECB_CRC);

            return openLock(lock, keys, listener);
        }

        return lockSession;
    }

    protected LockSession createLock(final ComHub lock, final SecurityKeys keys) {
        return this.sessionFactory.createLock(lock, keys, timeout, connector);
    }

    abstract void prepareLock(final ComHub lock, final CompositeRadioListener listener);

    public StatusSession openStatus(final OnlineLock onlineLock, final SecurityKeys keys, final CompositeRadioListener radioListener) {
        if (onlineLock.isDemo()) {
            return new DemoStatusSession(connector, onlineLock, keys, timeout, timeout);
        }

        this.prepareStatus(onlineLock);

        final StatusSession statusSession = createStatus(onlineLock, keys);
        statusSession.setListener(radioListener);

        return statusSession;
    }

    protected StatusSession createStatus(final OnlineLock device, final SecurityKeys keys) {
        // Unlike the lock and main-application paths, the timeout here is chosen per device by the
        // subclass.
        return this.sessionFactory.createStatus(device, keys, this.timeoutFor(device), connector);
    }

    abstract void prepareStatus(final OnlineLock lock);

    abstract Duration timeoutFor(final OnlineLock lock);

    public ComHubService openCommHub(final CommunicationHub lock, final SecurityKeys keys, final CompositeRadioListener listener) {
        this.prepareCommHub(lock);

        final ComHubService comHubService = this.sessionFactory.createCommHub(lock, keys, timeout);
        comHubService.setListener(listener);

        return comHubService;
    }

    abstract void prepareCommHub(final CommunicationHub commHub);

    public DeviceInfoSession openDeviceInfo(final Controller device, final SecurityKeys keys, final CompositeRadioListener radioListener) {
        // The subclass's error handling for this device runs before each device-info session is
        // built.
        this.handleError(device);

        final DeviceInfoSession deviceService = this.sessionFactory.createDeviceInfo(device, keys, this.timeout);
        deviceService.setListener(radioListener);

        return deviceService;
    }

    public void release(final AbstractDeviceSession<?> service) {
        service.stopSession();
    }

    public void releaseIfIdle(final AbstractDeviceSession<?> service) {
        // Sessions of demo devices are left running, and only real devices are stopped.
        if (!service.getDevice().isDemo())
            service.stopSession();
    }

    public void forceRelease(final AbstractDeviceSession<?> service) {
        service.stopSession();
    }

    public abstract void handleError(final Device lock);

    public abstract void restartAfterUpgrade(final AbstractDeviceSession<?> session, McuFirmwareType firmwareType);

    public final T getConnector() {
        return this.sessionFactory.getConnector();
    }

    private boolean usesLegacyAes(final ComHub lock) {
        return this.isLegacyFirmware(lock) && lock.getEncType() == EncryptionType.APCMD_ENCTYPE_AES128;
    }

    private boolean isLegacyFirmware(final Device lock) {
        ApCmdRfIfcVersion version = lock.getRfIfcVersion();

        // An unknown version never counts as legacy, so such locks keep their encryption type.
        if (version.isUnknown()) {
            return false;
        }
        // True when the version equals APCMD_VERSION_24_DESFIRE_UID_LENGTH or is newer.
        return !version.isOlderThanVersion(FirmwareVersion.APCMD_VERSION_24_DESFIRE_UID_LENGTH);
    }
}
