/*
 * Wizard-only IP ComHub read: just the wizard settings, with no firmware data or offline
 * diagnostics, against a fixed progress total of 9.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class RetrieveIpComHubWizardSystemInformationOperation
		extends AbstractRetrieveIpComHubSystemInformationOperation {

	@Override
	int getTotalProgress() {
		return 9;
	}

	@Override
	void retrieve(final ComHubSystemInformation deviceInfo) throws ServiceException {
		retrieveWizardInfo(deviceInfo);
	}
}
