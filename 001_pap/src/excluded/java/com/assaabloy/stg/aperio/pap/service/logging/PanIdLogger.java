package com.assaabloy.stg.aperio.pap.service.logging;

import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.collection.LogCollection;
import com.assaabloy.stg.aperio.pap.domain.logs.debug.DeviceDebugLog;
import com.assaabloy.stg.aperio.pap.domain.settings.DebugLogSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.service.session.BaseLockSession;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.Optional;

/**
 * Collects debug and lock logs from an online lock session and uses its PAN ID as subject.
 */
public class PanIdLogger extends AbstractDeviceLogger<DeviceSession> {

    public PanIdLogger(LogCollection logStore, RetrieveSystemInformationOperation<OnlineLock, DeviceSession> logSource) {
        super(logStore, logSource);
    }

    @Override
    void fillLog(Device device, DeviceSession session, UsbRadio hub) {
        logDebugIfEnabled(device, session, hub);
        logDebugEntries(session, hub);
        logPanIdLog(session, hub);
    }

    @Override
    String getSubject(Device device) {
        // Assumes the device is an online lock; the subject falls back to empty when no current
        // PAN ID is known.
        Optional<ApCmdPanId> panId = ((OnlineLock) device).getUhfCurrentPanId();
        return panId.isPresent() ? panId.get().toString() : "";
    }

    private void logDebugIfEnabled(Device device, DeviceSession session, UsbRadio hub) {
        // The debug log read exists only from this ApCmd version on; older devices would not
        // answer it.
        if (device.getRfIfcVersion().isAtLeast(ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG)) {
            appendLog(fetchDebugLog(session, hub));
        }
    }

    private DeviceDebugLog fetchDebugLog(BaseLockSession<?> session, UsbRadio hub) {
        return session.readDebugLog(hub);
    }

    private void logDebugEntries(BaseLockSession<?> session, UsbRadio hub) {
        // The log is built from the installation-wide online lock debug settings, read fresh on
        // each call.
        appendLog(session.createLog(getDebugLogConfig(), hub));
    }

    private static DebugLogSettings getDebugLogConfig() {
        // Online lock settings; the offline counterpart lives in DeviceDebugLogger.
        return ConfigurationStorage.getInstance().getInstallationSettings().getOnlineLockDebugLogSettings();
    }

    private void logPanIdLog(DeviceSession session, UsbRadio hub) {
        appendLog(session.readLockLog(hub));
    }
}
