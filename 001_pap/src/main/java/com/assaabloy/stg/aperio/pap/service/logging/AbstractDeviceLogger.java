/*
 * Base for operations that fill a LogExportRequest from one device session. writeLog lets the
 * subclass append its logs through fillLog, then runs a second operation to get the device's
 * system information. Finally it stamps the request with site, time, subtitle and system name.
 * Subclasses choose the logs and the subject, and execute just delegates to writeLog.
 */
package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.AuditLog;
import com.assaabloy.stg.aperio.pap.domain.logs.DeviceEventLog;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;

import java.time.LocalDateTime;

/**
 * Collects the logs of a device into a log collection.
 *
 * @param <S>         the type of the session with the lock
 */
public abstract class AbstractDeviceLogger<S extends DeviceSession<?>> implements SessionOperation<S, Void> {

    private final LogExportRequest logStore;
    private final SessionOperation<S, ? extends SimpleDeviceSystemInformation<?>> logSource;

    public AbstractDeviceLogger(LogExportRequest logStore, SessionOperation<S, ? extends SimpleDeviceSystemInformation<?>> logSource) {
        this.logStore = logStore;
        this.logSource = logSource;
    }

    abstract String getSubject(Device<?> device);

    abstract void fillLog(Device<?> device, S session, ProgressListener progressListener) throws ServiceException;

    public Void writeLog(S session, ProgressListener progressListener) throws ServiceException {
        Device<?> device = session.getDevice();
        // Subclass logs are read before the system information, so a ServiceException here stops
        // writeLog before the site and the other fields are set.
        fillLog(device, session, progressListener);
        logStore.setSite(device);
        logStore.setAuditLog(buildEntry(session, progressListener));
        // The timestamp is taken after all device reads, so it marks when collection ended.
        logStore.setTimestamp(LocalDateTime.now());
        logStore.setSubtitle(getSubject(device));
        logStore.setSystemName(device.getUhfMacAddress().truncated());

        return null;
    }

    /**
     * The appendLog overload is picked by the argument's static type: a DeviceDebugLog becomes the
     * debug log, an AuditLog the event log, and a DeviceEventLog the alarm log.
     */
    void appendLog(DeviceDebugLog log) {
        logStore.setDebugLog(log);
    }

    void appendLog(AuditLog entry) {
        logStore.setEventLog(entry);
    }

    void appendLog(DeviceEventLog event) {
        logStore.setAlarmLog(event);
    }

    private SimpleDeviceSystemInformation<?> buildEntry(S session, ProgressListener progressListener) throws ServiceException {
        return logSource.execute(session, progressListener);
    }

    @Override
    public Void execute(S session, ProgressListener progressListener) throws ServiceException {
        return writeLog(session, progressListener);
    }
}
