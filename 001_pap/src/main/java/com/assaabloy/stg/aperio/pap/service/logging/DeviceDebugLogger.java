/*
 * Fills a log export from an offline lock session. It adds a debug log when the lock's RF
 * interface version supports it, then the audit log decoded with the installation's offline
 * credential formatter, then the event log. The subject is always empty, and the base class adds
 * the system information and metadata afterwards.
 */
package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

/**
 * Collects the debug, audit and event logs of an offline lock.
 */
public class DeviceDebugLogger extends AbstractDeviceLogger<OfflineLockSession> {

    public DeviceDebugLogger(LogExportRequest logStore, RetrieveSystemInformationOperation<?, OfflineLockSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device<?> device, OfflineLockSession lockSession, ProgressListener progressListener) throws ServiceException {
        // The order of calls is the order of reads on the lock; the debug log check itself needs
        // no session call, only the device's version.
        logDebugIfEnabled(device, lockSession, progressListener);
        logDebugEntries(lockSession, progressListener);
        logDeviceLog(lockSession, progressListener);
    }

    @Override
    String getSubject(Device<?> device) {
        return "";
    }

    private void logDebugIfEnabled(Device<?> device, OfflineLockSession lockSession, ProgressListener progressListener) {
        // A lock whose version is not compatible with the debug log version gets no debug log set
        // by this logger.
        if (device.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            appendLog(fetchDebugLog(lockSession, progressListener));
        }
    }

    /**
     * Declares no ServiceException, so any failure here cannot be the checked kind the other reads
     * throw.
     */
    private DeviceDebugLog fetchDebugLog(LockSession<?> lockSession, ProgressListener progressListener) {
        return lockSession.retrieveDebugLog(progressListener);
    }

    private void logDebugEntries(LockSession<?> lockSession, ProgressListener progressListener) throws ServiceException {
        // The log is built from the installation-wide offline lock settings, read fresh on each
        // call.
        appendLog(lockSession.retrieveAuditLog(getDebugLogConfig(), progressListener));
    }

    /**
     * Static because it uses only the storage singleton, not this logger's state.
     */
    private static CredentialFormatter getDebugLogConfig() {
        return StorageService.getInstance().getInstallationSettings().getOfflineCredentialFormatter();
    }

    private void logDeviceLog(OfflineLockSession lockSession, ProgressListener progressListener) throws ServiceException {
        appendLog(lockSession.retrieveEventLog(progressListener));
    }
}
