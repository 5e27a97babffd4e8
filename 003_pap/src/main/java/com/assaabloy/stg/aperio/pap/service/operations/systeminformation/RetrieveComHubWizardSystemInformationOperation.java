/*
 * Wizard-only ComHub read: just the wizard settings, with no firmware data, OEM parameters or
 * offline diagnostics, against a fixed progress total of 7.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class RetrieveComHubWizardSystemInformationOperation
	extends AbstractRetrieveComHubSystemInformationOperation {

	@Override
	int getTotalProgress() {
		return 7;
	}

	@Override
	void retrieve(final ComHubSystemInformation deviceInfo) throws ServiceException {
		retrieveWizardInfo(deviceInfo);

	}

}
