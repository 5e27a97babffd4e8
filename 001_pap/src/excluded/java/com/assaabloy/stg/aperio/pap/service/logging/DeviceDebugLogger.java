package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.settings.DebugLogSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.service.session.BaseLockSession;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

/**
 * Collects debug and lock logs from an offline lock session.
 */
public class DeviceDebugLogger extends AbstractDeviceLogger<LockSession> {

    public DeviceDebugLogger(LogCollection logStore, RetrieveSystemInformationOperation<OfflineLock, LockSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device device, LockSession lockSession, UsbRadio hub) {
        // Runs three separate device reads in sequence; the debug log read is skipped on older
        // radio interface firmware.
        logDebugIfEnabled(device, lockSession, hub);
        logDebugEntries(lockSession, hub);
        logDeviceLog(lockSession, hub);
    }

    @Override
    String getSubject(Device device) {
        return "";
    }

    private void logDebugIfEnabled(Device device, LockSession lockSession, UsbRadio hub) {
        // The debug log read exists only from this ApCmd version on; older devices would not
        // answer it.
        if (device.getRfIfcVersion().isAtLeast(ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            appendLog(fetchDebugLog(lockSession, hub));
        }
    }

    private DeviceDebugLog fetchDebugLog(BaseLockSession<?> lockSession, UsbRadio hub) {
        return lockSession.readDebugLog(hub);
    }

    private void logDebugEntries(BaseLockSession<?> lockSession, UsbRadio hub) {
        // The log is built from the installation-wide offline lock debug settings, read fresh on
        // each call.
        appendLog(lockSession.createLog(getDebugLogConfig(), hub));
    }

    /**
     * Uses the offline lock settings; the online variant in PanIdLogger reads a different settings
     * entry.
     */
    private static DebugLogSettings getDebugLogConfig() {
        return ConfigurationStorage.getInstance().getInstallationSettings().getOfflineLockDebugLogSettings();
    }

    private void logDeviceLog(LockSession lockSession, UsbRadio hub) {
        appendLog(lockSession.readLockLog(hub));
    }
}
