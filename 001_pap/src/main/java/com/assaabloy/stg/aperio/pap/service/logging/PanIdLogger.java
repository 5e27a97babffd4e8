/*
 * Fills a log export from an online lock session in the same order as the offline logger. It adds
 * a debug log when the RF interface version allows it, then the audit log decoded with the
 * installation's online credential formatter, then the event log. Its subject is the lock's
 * current PAN id, read from the device object rather than from the session.
 */
package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

import java.util.Optional;

/**
 * Collects the debug, audit and event logs of an online lock; the subject is its current PAN id.
 */
public class PanIdLogger extends AbstractDeviceLogger<OnlineLockSession> {

    public PanIdLogger(LogExportRequest logStore, RetrieveSystemInformationOperation<?, OnlineLockSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device<?> device, OnlineLockSession session, ProgressListener progressListener) throws ServiceException {
        logDebugIfEnabled(device, session, progressListener);
        logDebugEntries(session, progressListener);
        logPanIdLog(session, progressListener);
    }

    @Override
    String getSubject(Device<?> device) {
        // The subject falls back to empty when no current PAN ID is known.
        Optional<ApCmdPanId> panId = device.getParameter(LegacyParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, ApCmdPanId.class);
        // The datagram's toString becomes the subtitle that writeLog sets on the export, after all
        // logs are read.
        return panId.isPresent() ? panId.get().toString() : "";
    }

    private void logDebugIfEnabled(Device<?> device, OnlineLockSession session, ProgressListener progressListener) {
        // Only the device's stored version is checked; an incompatible lock gets no debug log from
        // this logger.
        if (device.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            appendLog(fetchDebugLog(session, progressListener));
        }
    }

    /**
     * Declares no ServiceException, so any failure here cannot be the checked kind the other reads
     * throw.
     */
    private DeviceDebugLog fetchDebugLog(LockSession<?> session, ProgressListener progressListener) {
        return session.retrieveDebugLog(progressListener);
    }

    private void logDebugEntries(LockSession<?> session, ProgressListener progressListener) throws ServiceException {
        // The log is built from the installation-wide online lock settings, read fresh on each
        // call.
        appendLog(session.retrieveAuditLog(getDebugLogConfig(), progressListener));
    }

    /**
     * Differs from the offline logger only in taking the online credential formatter.
     */
    private static CredentialFormatter getDebugLogConfig() {
        return StorageService.getInstance().getInstallationSettings().getOnlineCredentialFormatter();
    }

    /**
     * Reads the session's event log, the last read on the lock before the base class takes over.
     */
    private void logPanIdLog(OnlineLockSession session, ProgressListener progressListener) throws ServiceException {
        appendLog(session.retrieveEventLog(progressListener));
    }
}
