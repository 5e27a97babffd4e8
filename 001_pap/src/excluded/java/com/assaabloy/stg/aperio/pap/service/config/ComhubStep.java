/*
 * Fills an offline lock report with the common info, the lock info and the offline parameters, and
 * reports a fixed count of 13 steps for progress. The report is cast twice, so it must be both a
 * DeviceInfoLog and a LockDeviceInfoReport.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.DeviceInfoLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.lock.LockDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OfflineDeviceInfoReport;

public class ComhubStep extends LockConfigLogBuilder {
    private static final int STEP_ORDER = 13;

    @Override
    void addVersionEntries(OfflineDeviceInfoReport offlineDeviceInfoReport) {
        fillCommonInfo((DeviceInfoLog) offlineDeviceInfoReport);
        addLockInfo((LockDeviceInfoReport) offlineDeviceInfoReport);
        addOfflineParams(offlineDeviceInfoReport);
    }

    @Override
    int getStepCount() {
        return STEP_ORDER;
    }
}
