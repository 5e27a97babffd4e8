/*
 * Fills a report with only the common system information and configuration fields, and counts 7
 * steps for progress.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.domain.logs.deviceinfo.comhub.DeviceInfoReport;

public class EacConfigStep extends AbstractEacConfig {
    private static final int STEP_ORDER = 7;

    @Override
    void fillExtras(DeviceInfoReport deviceInfoReport) {
        addCommonFields(deviceInfoReport);
    }

    @Override
    int getStepCount() {
        return STEP_ORDER;
    }
}
