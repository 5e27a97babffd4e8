/*
 * Fills an online lock report with the common info, the lock info and the online parameters. The
 * report must be both a DeviceInfoLog and a LockDeviceInfoReport for the casts to succeed.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.DeviceInfoLog;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.lock.LockDeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo2.OnlineDeviceInfoReport;

public class MainStep extends ParamSettingsBuilder {
    private static final int STEP_SIZE = 20;

    @Override
    protected void fillOnlineReport(OnlineDeviceInfoReport onlineDeviceInfoReport) {
        fillCommonInfo((DeviceInfoLog) onlineDeviceInfoReport);
        addLockInfo((LockDeviceInfoReport) onlineDeviceInfoReport);
        addOnlineParams(onlineDeviceInfoReport);
    }

    @Override
    int getStepCount() {
        // Reduced runs count 5, extended runs count 20 and all other runs count 22.
        return isReduced() ? 5 : getBaseStepCount();
    }

    private int getBaseStepCount() {
        return isExtended() ? STEP_SIZE : 22;
    }
}
