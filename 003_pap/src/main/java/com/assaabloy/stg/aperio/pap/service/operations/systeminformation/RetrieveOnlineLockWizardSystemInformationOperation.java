/*
 * Wizard variant of the online lock operation. It retrieves only the common online lock parameters
 * and reports a progress total of 5 for WDPS, 20 for extended-protocol locks and 22 otherwise.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OnlineLockSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class RetrieveOnlineLockWizardSystemInformationOperation extends AbstractRetrieveOnlineLockSystemInformationOperation {

    /**
     * Extended-protocol total, lower than the 22 used for other locks, and with no per-channel
     * steps added.
     */
    private static final int TOTAL_PROGRESS_V3_LOCK = 20;

    @Override
    protected void updateLockDeviceInfo(OnlineLockSystemInformation deviceInfo) throws ServiceException {
        retrieveCommonOnlineLockParameters(deviceInfo);
    }

    @Override
    int getTotalProgress() throws ServiceException {
        return isWdps() ? 5 : getTotalLockProgress();
    }

    private int getTotalLockProgress() {
        return isExtendedProtocolSupported() ? TOTAL_PROGRESS_V3_LOCK : 22;
    }
}
