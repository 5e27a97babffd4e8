/*
 * Builds a ComHub system information report in a fixed order. A subclass creates the report and
 * fills it through fillExtras using the shared helpers here, and the ComHub's paired locks are
 * then refreshed before the report is returned. The helpers read the ComHub firmware, UHF version
 * and production date, the system info and common configuration parameters, and the offline
 * detection diagnostics of the paired locks. Several reads depend on the device's firmware
 * version. Some failures are logged instead of thrown, so one missing value does not stop the
 * report.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.ResponseException;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.DeviceInfoLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.comhub.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import java.util.Optional;

import org.tinylog.Logger;

/**
 * Base for the steps that collect ComHub system information
 */
abstract class SystemInfoStep extends RetrieveSystemInformationOperation<ComHub, ComHubSession> {
    static final int STEP_SIZE = 13;

    DeviceInfoReport retrieveReport() {
        DeviceInfoReport deviceInfoReport = createReport();
        // fillExtras runs before the paired-lock refresh, so any diagnostics it collects use the
        // list of paired locks held before this run's update.
        fillExtras(deviceInfoReport);
        refreshPairedLocks();
        return deviceInfoReport;
    }

    @Override
    protected DeviceInfoLog retrieveLog() {
        // Gives the log interface the same report, so callers of retrieveLog also get the
        // paired-lock refresh.
        return retrieveReport();
    }

    /**
     * Separate method for creating the device info report
     * @return created report
     */
    abstract DeviceInfoReport createReport();

    /**
     * Implemented by subclasses to add their own system information; addCommonFields calls it
     * right after fillSystemInfo.
     */
    abstract void addSystemInfo(DeviceInfoReport deviceInfoReport);
    /**
     * Subclasses choose here which helper groups go into the report and in what order.
     */
    abstract void fillExtras(DeviceInfoReport deviceInfoReport);

    /**
     * Updates the paired locks information of the ComHub before the report is returned.
     */
    private void refreshPairedLocks() {
        ComHub comHub = getService().getComHub();
        // The count is taken before the update so both values can be logged together; the report
        // itself is not changed by this method.
        int pairedLocksBefore = comHub.getPairedLockCount();
        Logger.debug(() -> "Updating paired locks information for " + comHub + " during system information retrieval. " +
                "Current paired locks: " + pairedLocksBefore);
        getService().updatePairedLocks();
        int pairedLocksAfter = comHub.getPairedLockCount();
        Logger.debug(() -> "Paired locks information updated for " + comHub + ". " +
                "Paired locks before: " + pairedLocksBefore + ", after: " + pairedLocksAfter);
        // Lists the locks only when at least one is paired after the update.
        if (pairedLocksAfter > 0) {
            Logger.debug(() -> "Paired locks found: " + comHub.getPairedLocks());
        }
    }

    /**
     * Adds the system information and the common configuration parameters
     * @param deviceInfoReport report
     */
    void addCommonFields(DeviceInfoReport deviceInfoReport) {
        fillSystemInfo((DeviceInfoLog) deviceInfoReport);
        addSystemInfo(deviceInfoReport);
        // The access decision timeout and the two remote settings are read for every report, while
        // the offline detection settings are read only when the firmware supports them.
        addLockAccessDecisionTimeOut(deviceInfoReport, ParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut::new);
        addParamWithDefault(deviceInfoReport, ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen::new, ApCmdRemoteOpen.getParameterName());
        addParamWithDefault(deviceInfoReport, ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE,
                ApCmdParamIdRemoteUnlockTimeToLive::new, ApCmdParamIdRemoteUnlockTimeToLive.getParameterName());
        addOfflineDetectionConfig(deviceInfoReport);
    }

    /**
     * Adds the ComHub firmware, the UHF version and the production date
     * @param deviceInfoReport report
     */
    void addComHubFields(DeviceInfoReport deviceInfoReport) {
        addFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB, deviceInfoReport);
        addUhfVersion(deviceInfoReport);
        addProductionDateParam(deviceInfoReport);
    }

    /**
     * Adds the offline detection diagnostics of every paired lock when offline detection is enabled
     * @param deviceInfoReport report
     */
    void addOfflineDetectionDiagnostics(DeviceInfoReport deviceInfoReport) {
        // The device is cast to ComHub, so this helper only works with reports whose device is a
        // ComHub.
        Optional<ApCmdOfflineDetection> offlineDetection = ((ComHub) deviceInfoReport.getDevice()).getOfflineDetection();
        // Nothing is read when offline detection is absent or disabled.
        if (offlineDetection.isPresent() && offlineDetection.get().isEnabled()) {
            for (OnlineLock lock : ((ComHub) deviceInfoReport.getDevice()).getPairedLocks()) {
                try {
                    lock.setOfflineDetectionDiagnostics(getService().getOfflineDetectionDiagnostics(lock.getAddress()));
                } catch (ResponseException ex) {
                    Logger.error(() -> "Could not retrieve Offline Detection Diagnostics for lock" + lock.getIdentifier());
                }
            }
        }
    }

    private void addProductionDateParam(DeviceInfoReport deviceInfoReport) {
        addParamOnly(deviceInfoReport, ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
    }

    private void addUhfVersion(DeviceInfoReport deviceInfoReport) {
        // When the firmware does not support the UHF version feature, the UHF firmware version is
        // left out of the report.
        if (AperioFeature.UHF_VERSION_FOR_COMHUB.isSupportedBy(deviceInfoReport.getDevice().getFirmwareVersion())) {
            addUhfFields(deviceInfoReport);
        }
    }

    private void addUhfFields(DeviceInfoReport deviceInfoReport) {
        try {
            deviceInfoReport.setFirmwareVersion(readFirmwareVersion(ApCmdFwMcuIdentifier.COMHUB_UHF), ApCmdFwMcuIdentifier.COMHUB_UHF);
        } catch (ServiceException | IllegalArgumentException e) {
            Logger.error(e, () -> "Failed to retrieve " + ApCmdFwMcuIdentifier.COMHUB_UHF);
        }
    }

    private void addOfflineDetectionConfig(DeviceInfoReport deviceInfoReport) {
        // Both reads are skipped together when the firmware lacks offline detection support.
        if (AperioFeature.OFFLINE_DETECTION_FEATURE.isSupportedBy(deviceInfoReport.getDevice().getFirmwareVersion())) {
            addConfigParamWithDefault(deviceInfoReport, ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, ApCmdOfflineDetection::of, ApCmdOfflineDetection.getParameterName());
            addConfigParamWithDefault(deviceInfoReport, ParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, ApCmdOfflineDetectionTimeout::new, ApCmdOfflineDetectionTimeout.getParameterName());
        }
    }
}
