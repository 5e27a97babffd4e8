/*
 * Models a lock whose type is not known. It can be built around a connection device or a BLE MAC
 * address, and only the MAC-address path forces compatibility mode V3N. It reports no pending
 * update and accepts no firmware. Asking it for a connection device, system info, status or a log
 * task throws IllegalStateException. Session creation goes through runService, which hands the
 * lock to the given session's startSession. attachCallback instead disconnects the supplied device
 * session.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.common.FileType;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.integration.connection.device.ConnectionDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.service.config.SystemInfoRetriever;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.pairing.MainApplicationSession;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

import java.util.Collection;

/**
 * Represents a lock of unknown type.
 * It has no connection device and provides no system information or logs.
 */
public class UnknownLock extends ExtendedDevice {

    private UnknownLock(ConnectionDevice connectionDevice) {
        super(connectionDevice);
    }

    private UnknownLock(ApCmdBleMacAddress macAddress) {
        super(macAddress);
    }

    public static UnknownLock create(ConnectionDevice connectionDevice) {
        return new UnknownLock(connectionDevice);
    }

    /**
     * The compatibility mode is set after construction, so only locks created here carry MODE_V3N;
     * create leaves the mode as the superclass sets it.
     */
    public static UnknownLock createWithMode(ApCmdBleMacAddress macAddress) {
        UnknownLock lock = new UnknownLock(macAddress);
        lock.setCompatibilityMode(CompatibilityMode.MODE_V3N);
        return lock;
    }

    @Override
    public DeviceInfo getConnectionDevice() {
        // Callers must not ask an unknown lock for its connection device; any such call fails with
        // this exception.
        throw new IllegalStateException(this + " does not have a connection device");
    }

    @Override
    public boolean hasPendingUpdate() {
        // Because this is always false, a caller that tests hasPendingUpdate before calling
        // getConnectionDevice, as isUpdateAllowed does, never reaches the throwing call.
        return false;
    }

    @Override
    String getTypeName() {
        return "Unknown Lock";
    }

    @Override
    public String getLabel() {
        return "lock";
    }

    @Override
    public boolean checkFirmware(FileType fileType, final Collection expectedTypes) {
        // No file type or expected-type collection is ever accepted for this lock itself.
        return false;
    }

    @Override
    public SystemInfoRetriever<UnknownLock, MainApplicationSession> getSystemInfoRetriever() {
        throw new IllegalStateException("It's not possible to retrieve system information from " + this);
    }

    @Override
    public SystemInfoRetriever<UnknownLock, MainApplicationSession> getStatusRetriever() {
        throw new IllegalStateException("It's not possible to retrieve system information from " + this);
    }

    @Override
    public CommandStep<MainApplicationSession, Void> createLogTask(ExportRequest request) {
        throw new IllegalStateException("It's not possible to retrieve all logs from " + this);
    }

    public MainApplicationSession runService(AbstractSession<?> deviceAssociatedSession, LockSettings lockSettings, RadioListenerHub radioListenerHub) {
        // Returns whatever MainApplicationSession the associated session builds for this lock;
        // createSession delegates here, so both entry points yield the same kind of session.
        return deviceAssociatedSession.startSession(this, lockSettings, radioListenerHub);
    }

    @Override
    public void attachCallback(AbstractSession deviceAssociatedSession, AbstractDeviceSession deviceService) {
        // No callback is wired; the device session is disconnected through the associated session
        // instead.
        deviceAssociatedSession.disconnect(deviceService);
    }

    @Override
    public String getDescription() {
        return "lock";
    }

    @Override
    public AbstractDeviceSession createSession(AbstractSession session, LockSettings deviceSettings, RadioListenerHub radioListenerHub) {
        return runService(session, deviceSettings, radioListenerHub);
    }
}
