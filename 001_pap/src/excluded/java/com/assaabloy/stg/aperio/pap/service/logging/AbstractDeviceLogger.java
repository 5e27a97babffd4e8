package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DiagnosticsLog;
import com.assaabloy.stg.aperio.pap.domain.logs.EventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.service.operation.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.Session;

import java.time.LocalDateTime;

/**
 * Collects the logs of a device into a log collection.
 *
 * @param <S>         the type of the session with the lock
 */
public abstract class AbstractDeviceLogger<S extends Session<?>> implements SessionOperation {

    /**
     * Shared output object; each writeLog overwrites the device, system info, timestamp, subject
     * and MAC address set before.
     */
    private final LogCollection logStore;
    private final RetrieveSystemInformationOperation<? extends Device, S> logSource;

    public AbstractDeviceLogger(LogCollection logStore, RetrieveSystemInformationOperation<? extends Device, S> logSource) {
        this.logStore = logStore;
        this.logSource = logSource;
    }

    abstract String getSubject(Device device);

    abstract void fillLog(Device device, S session, UsbRadio hub);

    /**
     * Order matters: subclasses append their logs before the metadata is set, and the system info
     * read happens after those device reads.
     */
    public Void writeLog(S session, UsbRadio hub) {
        Device device = session.getDevice();
        fillLog(device, session, hub);
        logStore.setDevice(device);
        logStore.setSystemInfo(buildEntry(session, hub));
        // Timestamp is taken on the local clock after all device reads, so it marks completion,
        // not start.
        logStore.setTimestamp(LocalDateTime.now());
        logStore.setSubject(getSubject(device));
        // Assumes the device has a UHF MAC address; a null value here fails the whole write after
        // the logs were added.
        logStore.setMacAddress(device.getUhfMacAddress().getValue());

        return null;
    }

    /**
     * Overloads let subclasses append any log kind without touching the store directly.
     */
    void appendLog(DeviceDebugLog log) {
        logStore.addDebugLog(log);
    }

    void appendLog(AuditLog entry) {
        logStore.addAuditLog(entry);
    }

    void appendLog(EventLog event) {
        logStore.addEventLog(event);
    }

    private DiagnosticsLog buildEntry(S session, UsbRadio hub) {
        return logSource.retrieveSystemInfo(session, hub);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object execute(Session session, UsbRadio hub) {
        return writeLog((S) session, hub);
    }
}
