/*
 * Fills an offline lock report in this order: the main firmware version, lock state, offline
 * parameters, status, settings and lock extras. It reports a fixed count of 22 steps for progress
 * tracking.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OfflineDeviceInfoReport;
public class MainFirmwareStep extends LockConfigLogBuilder {
    private static final int STEP_ORDER = 22;

    @Override
    void addVersionEntries(OfflineDeviceInfoReport offlineDeviceInfoReport) {
        addOfflineFirmwareVersion(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, offlineDeviceInfoReport);
        addLockState(offlineDeviceInfoReport);
        addOfflineParams(offlineDeviceInfoReport);
        addOfflineStatus(offlineDeviceInfoReport);
        addOfflineSettings(offlineDeviceInfoReport);
        addLockExtras(offlineDeviceInfoReport);
    }

    @Override
    int getStepCount() {
        return STEP_ORDER;
    }
}
