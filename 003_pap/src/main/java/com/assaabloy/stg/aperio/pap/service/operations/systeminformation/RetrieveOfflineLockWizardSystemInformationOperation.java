/*
 * Wizard variant of the offline-lock system-information read: it fills the record with only the
 * common offline parameters, skipping the version and statistical set, and reports a fixed total
 * progress of 13.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OfflineDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class RetrieveOfflineLockWizardSystemInformationOperation extends AbstractRetrieveOfflineLockSystemInformationOperation {

    private static final int TOTAL_PROGRESS = 13;

    @Override
    void retrieve(OfflineDeviceSystemInformation deviceInfo) throws ServiceException {
        retrieveCommonOfflineParameters(deviceInfo);
    }

    @Override
    int getTotalProgress() {
        return TOTAL_PROGRESS;
    }

}
