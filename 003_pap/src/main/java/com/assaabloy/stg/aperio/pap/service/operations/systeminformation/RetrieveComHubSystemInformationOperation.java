/*
 * Full ComHub read: non-wizard firmware data and production date, the two OEM flash parameters,
 * the wizard settings, and then the offline detection diagnostics of each paired lock.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamA;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamB;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;

public class RetrieveComHubSystemInformationOperation
		extends AbstractRetrieveComHubSystemInformationOperation {

	@Override
	int getTotalProgress() {
		// Thirteen fixed steps plus two for each entry of ApCmdChannel.getValidChannels(); with 16
		// valid channels that is 13 + 16 * 2 = 45.
		return 13 + ApCmdChannel.getValidChannels().size() * 2;
	}

	@Override
	void retrieve(final ComHubSystemInformation deviceInfo) throws ServiceException {
		retrieveNonWizardInfo(deviceInfo);
		retrieveAndIgnoreIfNotSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A, ApCmdEacOemFlashParamA::new);
		retrieveAndIgnoreIfNotSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B, ApCmdEacOemFlashParamB::new);

		retrieveWizardInfo(deviceInfo);
		// Runs last, after the wizard info has read the offline detection enable parameter that
		// decides whether any diagnostics are fetched.
		retrieveOfflineDetectionDiagnostics(deviceInfo);
	}

}
