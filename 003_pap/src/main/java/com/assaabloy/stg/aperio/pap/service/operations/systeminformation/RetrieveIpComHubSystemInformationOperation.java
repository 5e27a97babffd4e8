/*
 * Full IP ComHub read: non-wizard data, the wizard settings, then the offline detection
 * diagnostics, without the OEM flash parameters that the other full ComHub read includes.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;

public class RetrieveIpComHubSystemInformationOperation
		extends AbstractRetrieveIpComHubSystemInformationOperation {

	@Override
	int getTotalProgress() {
		// Thirteen fixed steps plus two per valid channel, the same formula as the other full
		// ComHub read.
		return 13 + ApCmdChannel.getValidChannels().size() * 2;
	}

	@Override
	void retrieve(final ComHubSystemInformation deviceInfo) throws ServiceException {
		retrieveNonWizardInfo(deviceInfo);

		retrieveWizardInfo(deviceInfo);
		retrieveOfflineDetectionDiagnostics(deviceInfo);
	}
}
