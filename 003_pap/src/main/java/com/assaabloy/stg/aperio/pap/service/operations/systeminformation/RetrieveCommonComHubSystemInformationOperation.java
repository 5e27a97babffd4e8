/*
 * Shared skeleton for ComHub system information reads. retrieve() has the subclass create the info
 * object, lets the subclass's retrieve(deviceInfo) fill it, and returns it. Subclasses build that
 * fill from retrieveNonWizardInfo, retrieveWizardInfo and retrieveOfflineDetectionDiagnostics.
 * They also supply the flavour-specific step that retrieveWizardInfo calls. The diagnostics check
 * the offline detection flag in deviceInfo, so they belong after the wizard step that reads the
 * enable parameter.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdLockAccessDecisionTimeOut;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdOfflineDetectionTimeout;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

abstract class RetrieveCommonComHubSystemInformationOperation
		extends RetrieveSystemInformationOperation<ComHub, ComHubSession> {

	private static final Log LOGGER = LogFactory.getLog(RetrieveCommonComHubSystemInformationOperation.class);

	/**
	 * Thirteen, the same as the fixed part of the full ComHub operations' progress totals.
	 */
	static final int TOTAL_PROGRESS = 13;

	@Override
	ComHubSystemInformation retrieve() throws ServiceException {
		final ComHubSystemInformation deviceInfo = createComHubDeviceSystemInformation();

		retrieve(deviceInfo);

		return deviceInfo;
	}

	/**
	 * Reads the status report interval and the flavour-specific data first, then the access
	 * decision timeout, remote open and remote unlock time-to-live. The two offline detection
	 * parameters are read only when the hub supports OFFLINE_DETECTION_FEATURE.
	 */
	void retrieveWizardInfo(final ComHubSystemInformation deviceInfo)
			throws ServiceException {

		retrieveStatusReportInterval(deviceInfo);
		retrieveFlavourSpecificInformation(deviceInfo);
		retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_LOCK_ACCESS_DECISION_TMO, ApCmdLockAccessDecisionTimeOut::new);
		retrieveAndIgnoreIfNotSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN, ApCmdRemoteOpen::new);
		retrieveAndIgnoreIfNotSupported(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE, ApCmdParamIdRemoteUnlockTimeToLive::new);
		if (isAperioFeatureSupported(AperioFeature.OFFLINE_DETECTION_FEATURE)) {
			retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_ENABLE, ApCmdOfflineDetection::fromCommand);
			retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_OFFLINE_DETECTION_TIMEOUT, ApCmdOfflineDetectionTimeout::new);
		}
	}

	/**
	 * With offline detection enabled, the hub's offline detection counters of each paired lock; a
	 * lock whose counters cannot be read is logged and left out.
	 */
	void retrieveOfflineDetectionDiagnostics(final ComHubSystemInformation deviceInfo) {
		if (deviceInfo.isOfflineDetectionEnabled()) {
			// Each lock is tried on its own: a ServiceException for one lock is logged and the
			// loop moves on, so this method never throws it.
			for (OnlineLock lock : getDeviceSession().getDevice().getPairedLocks()) {
				try {
					deviceInfo.addOfflineDetectionDiagnostic(lock, getDeviceSession().retrieveOfflineDetectionDiagnostic(lock));
				} catch (ServiceException e) {
					LOGGER.error("Could not retrieve the offline detection diagnostics of " + lock, e);
				}
			}
		}
	}

	/**
	 * Common online information and firmware for the ComHub MCU first, then the production date.
	 */
	void retrieveNonWizardInfo(final ComHubSystemInformation deviceInfo) throws ServiceException {
		retrieveCommonOnlineInformation(ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB, deviceInfo);

		retrieveMainProductionDate(deviceInfo);
	}

	abstract void retrieveFlavourSpecificInformation(ComHubSystemInformation deviceInfo) throws ServiceException;

	abstract void retrieve(ComHubSystemInformation deviceInfo) throws ServiceException;

	private void retrieveMainProductionDate(final ComHubSystemInformation deviceInfo) throws ServiceException {
		// Only an IllegalArgumentException is logged and swallowed here; a ServiceException still
		// propagates to the caller.
		try {
			retrieveTimeStamp(deviceInfo, LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
		} catch (IllegalArgumentException e) {
			LOGGER.error("Could not get APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE." , e);
		}
	}

	/**
	 * Factory that retrieve() calls before any reads, so each concrete operation picks the info
	 * type.
	 */
	abstract ComHubSystemInformation createComHubDeviceSystemInformation();
}
