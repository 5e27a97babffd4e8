/*
 * Starts pairing sessions through one startSession overload per device kind. Each overload calls a
 * subclass prepareSession hook, has SessionFactory build the session, and connects it to the
 * caller's listener hub. The timeout and client given to the constructor are shared by every
 * session built here. Subclasses supply the per-kind preparation, the online-lock timeout,
 * connection-error handling and the restart after a firmware upgrade. isEncryptionRequired and the
 * private RF-version checks decide when a lock's power info is switched to another encryption
 * type.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.AperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.EncryptionType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.RfIfcVersionFeature;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import org.tinylog.Logger;

public abstract class AbstractSession<T extends AperioTransactionClient> {

    /**
     * Built in the constructor from the client and the retry delay; getClient reads the client
     * back from it.
     */
    protected final SessionFactory<T> factory;
    protected final TimeWrapper timeout;
    /**
     * Kept beside the factory so the default createSession methods and the demo sessions can hand
     * every session they build the same client.
     */
    private final AperioTransactionClient connection;

    protected AbstractSession(T connection, TimeWrapper timeout, TimeWrapper retryInitialDelay) {
        factory = new SessionFactory<>(connection, retryInitialDelay);
        this.timeout = timeout;
        this.connection = connection;
    }

    /**
     * The hook runs before the session is built, so the transport is ready when
     * connectWithListener runs.
     */
    public MainApplicationSession startSession(UnknownLock device, LockSettings settings, ListenerProxy listenerHub) {
        prepareSession(device);
        MainApplicationSession session = createSession(device, settings);
        session.connectWithListener(listenerHub);
        return session;
    }

    protected MainApplicationSession createSession(UnknownLock device, LockSettings settings) {
        return factory.createDeviceSession(device, settings, timeout, connection);
    }

    abstract void prepareSession(UnknownLock device);

    /**
     * When isEnabled is true, a DemoLockDevice is returned at once with the timeout passed for
     * both of its time values, and neither the hook nor connectWithListener runs.
     */
    public LockSession startSession(OfflineLock device, LockSettings settings, ListenerProxy listenerHub) {
        if(device.isEnabled()) {
            return new DemoLockDevice(connection, device, settings, timeout, timeout);
        }

        prepareSession(device, listenerHub);

        LockSession lockSession = createSession(device, settings);

        lockSession.connectWithListener(listenerHub);

        // A lock whose RF interface passes supportsDesfire but still reports ECB is connected
        // once, then stopped and started again with the type mapped from its RF version; the
        // recursive call repeats every step, this check included.
        if(usesEcbEncryption(device)) {
            // Restart with the encryption type matching the RF interface version
            lockSession.stopSession();
            device.setPowerInfo(EncryptionType.fromVersion(device.getRfIfcVersion().getRfifVersion()));
            return this.startSession(device, settings, listenerHub);
        }

        return lockSession;
    }

    protected LockSession createSession(OfflineLock device, LockSettings settings) {
        return factory.createLockSession(device, settings, timeout, connection);
    }

    abstract void prepareSession(OfflineLock device, ListenerProxy listenerHub);

    /**
     * Same shortcut as for the offline lock, returning a DemoLock instead.
     */
    public DeviceSession startSession(OnlineLock device, LockSettings settings, ListenerProxy listenerHub) {

        if(device.isEnabled()) {
            return new DemoLock(connection, device, settings, timeout, timeout);
        }

        prepareSession(device);
        DeviceSession deviceSession = createSession(device, settings);

        // The power info changes after createSession but before connectWithListener, and only when
        // an update is pending and isEncryptionRequired holds.
        if(device.hasPendingUpdate() && isEncryptionRequired(device.getComHub(), device)) {
            device.setPowerInfo(EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC);
        }

        deviceSession.connectWithListener(listenerHub);
        return deviceSession;
    }

    protected DeviceSession createSession(OnlineLock device, LockSettings settings) {
        // Only this kind takes its timeout from the subclass's timeoutFor.
        return factory.createOtherSession(device, settings, timeoutFor(device), connection);
    }

    abstract void prepareSession(OnlineLock device);
    abstract TimeWrapper timeoutFor(OnlineLock device);

    /**
     * Reads the RF version from the ComHub but the supported types from the lock, and an unknown
     * version yields false. Example: a hub older than version 63 paired with a lock supporting
     * AES128 CBC CRC gives true, while a hub at 63 or newer gives false.
     */
    public static boolean isEncryptionRequired(ComHub device, DeviceInfo deviceInfo) {
        ApCmdRfIfcVersion rfIfcVersion = device.getRfIfcVersion();
        if(rfIfcVersion.isUnknown()) {
            return false;
        }

        boolean lockSupportsCbcCrc = deviceInfo.getPowerInfo().supports(EncryptionType.APCMD_ENCTYPE_AES128_CBC_CRC);
        boolean comHubIsOlderThan63 = rfIfcVersion.isOlderThan(RfIfcVersionFeature.APCMD_VERSION_63);

        return comHubIsOlderThan63 && lockSupportsCbcCrc;
    }

    abstract void prepareSession(ComHub device);
    /**
     * The group session gets only the shared timeout; no client is passed to the factory.
     */
    public ComHubSession startSession(ComHub device, LockSettings settings, ListenerProxy listenerHub) {
        prepareSession(device);
        ComHubSession pairingService = factory.createGroupSession(device, settings, timeout);
        pairingService.connectWithListener(listenerHub);
        Logger.debug("ComHubSession started encryption mode for ComHub: " + device.getPowerInfo());
        return pairingService;
    }

    public void disconnect(DeviceSession<?> deviceSession) {
        deviceSession.stopSession();
    }

    /**
     * Stops the session only when its device's isEnabled is false, so sessions for enabled devices
     * stay open.
     */
    public void disconnectIfNeeded(DeviceSession<?> deviceSession) {
        if(!deviceSession.getDevice().isEnabled()) {
            deviceSession.stopSession();
        }
    }

    public void finish(DeviceSession<?> deviceSession) {
        deviceSession.stopSession();
    }

    public abstract void onConnectionError(DeviceInfo device);

    public abstract void restartSession(DeviceSession<?> session, ApCmdFwMcuIdentifier mcuFirmwareType);

    /**
     * Final, so every subclass reads the client held by the factory.
     */
    public final T getClient() {
        return factory.getIntegration();
    }

    /**
     * True only when the RF interface passes supportsDesfire and the power info is exactly AES128
     * ECB.
     */
    private boolean usesEcbEncryption(OfflineLock device) {
        return supportsDesfire(device) && device.getPowerInfo() == EncryptionType.APCMD_ENCTYPE_AES128_ECB;
    }

    public FirmwareLockService startSession(IpSettings ipComHub, LockSettings settings, ListenerProxy listenerHub){
        prepareSession(ipComHub);
        FirmwareLockService firmwareLockSession = factory.createLegacySession(ipComHub, settings, timeout);
        firmwareLockSession.connectWithListener(listenerHub);
        Logger.debug("IPComHubSession started with encryption mode: " + ipComHub.getPowerInfo());
        return firmwareLockSession;
    }

    /**
     * An unknown RF version counts as unsupported; otherwise the version must not be older than
     * APCMD_VERSION_24_DESFIRE_UID_LENGTH.
     */
    private boolean supportsDesfire(DeviceInfo deviceInfo) {
        ApCmdRfIfcVersion rfIfcVersion = deviceInfo.getRfIfcVersion();
        return !rfIfcVersion.isUnknown() && !rfIfcVersion.isOlderThan(RfIfcVersionFeature.APCMD_VERSION_24_DESFIRE_UID_LENGTH);
    }
}
