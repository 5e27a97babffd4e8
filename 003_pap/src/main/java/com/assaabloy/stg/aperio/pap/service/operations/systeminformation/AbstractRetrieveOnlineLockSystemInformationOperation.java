/*
 * Gathers system information from an online lock over its session, taking one of two paths at run
 * time. A device whose lock flavour is WDPS gets a short read: location, channel mask, one
 * counter, production date, firmware and status report interval. Any other device gets an
 * OnlineLockSystemInformation that the subclass fills in updateLockDeviceInfo.
 * retrieveCommonOnlineLockParameters is a shared read sequence, and several of its steps decide
 * what to read from values that earlier steps fetched, so its order matters. The WDPS answer is
 * asked of the session once and then cached in the instance.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.LockDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock.OnlineLockSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.sensor.WdpsSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnActivationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfEscapeAndReturnCancellationIndication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfHardPower;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ExtendedConfIgnoreRex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.LocalRexConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.UidFallbackConf;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase1.ApCmdConfCredentialCache;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheDynamic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheSize;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStatic;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEnableSensorEvents;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdLockFlavour;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BoardFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder.ApCmdRfidSearchOrder;
import com.assaabloy.stg.aperio.pap.service.session.OnlineLockSession;

import java.util.Optional;

/**
 * The cached WDPS answer is never reset, so every later retrieve on this instance follows the path
 * chosen by the first successful isWdps call.
 */
abstract class AbstractRetrieveOnlineLockSystemInformationOperation
		extends RetrieveLockSystemInformationOperation<OnlineLock, OnlineLockSession> {

	static final int TOTAL_PROGRESS_V2_LOCK = 22;

	static final int TOTAL_PROGRESS_WDPS = 5;

	/**
	 * Empty until isWdps first succeeds; after that it holds the flavour answer for the life of
	 * the instance.
	 */
	private Optional<Boolean> isWdps = Optional.empty();

	/**
	 * Fills the freshly built OnlineLockSystemInformation on the non-WDPS path; anything this
	 * method does not read is absent from the returned result.
	 */
	protected abstract void updateLockDeviceInfo(OnlineLockSystemInformation deviceInfo) throws ServiceException;

	@Override
	SimpleDeviceSystemInformation<OnlineLock> retrieve() throws ServiceException {
		// The flavour check runs first and may itself query the device; a WDPS device yields a
		// WdpsSystemInformation, any other an OnlineLockSystemInformation.
		return isWdps() ? retrieveWdpsInformation() : retrieveOnlineLockInformation();
	}

	/**
	 * Runs the shared online lock reads in a fixed order; a ServiceException that any step lets
	 * through ends the sequence, and the later parameters stay unread.
	 */
	void retrieveCommonOnlineLockParameters(final OnlineLockSystemInformation deviceInfo) throws ServiceException {

		// Runs first because later steps look for the main config info in deviceInfo and on the
		// device; if it is not there by then, those steps skip their reads.
		retrieveLockInformation(deviceInfo);
		retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN, ApCmdConfEscapeReturn::new);
		retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS, ApCmdConfEnableSensorEvents::new);
		retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER, ApCmdRfidSearchOrder::new);

		retrieveSensorEventsIfApplicable(deviceInfo);

		// The keypad configuration is read with no feature check.
		retrieveV3Parameter(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD, ApCmdParamKeyPadCfg::new);

		// Kept ahead of retrieveApplicationFeatureSettings, whose hard power, ignore REX and local
		// REX reads depend on the enabled features already being known.
		retrieveV3ParameterIfAperioFeatureSupported(
				deviceInfo,
				ExtendedParamId.EXTENDED_CONF_ENABLED_APPL_FEATURES,
				ApCmdEnabledApplicationFeatures::new,
				AperioFeature.ENABLED_APPLICATION_FEATURES);

		retrieveRfidDataConversion(deviceInfo);

		retrieveConfCredentialCache(deviceInfo);

		retrievePollingInterval(deviceInfo);

		retrievePrivacyMode(deviceInfo);

		retrieveEscapeReturnIndications(deviceInfo);

		retrieveStatusReportInterval(deviceInfo);

		retrieveBleSettings(deviceInfo);

		retrieveApplicationFeatureSettings(deviceInfo);

		// Each of these three reads is gated only by its own Aperio feature, so none of them
		// depends on another.
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD, ApCmdExtendedDataRetentionPeriod::new, AperioFeature.DATA_RETENTION_PERIOD);
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL, FixedPollingConf::fromCommand, AperioFeature.ENABLE_FIXED_POLLING_INTERVAL);
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED, UidFallbackConf::fromCommand, AperioFeature.UID_FALLBACK);
	}

	/**
	 * A lock whose main config info lists BLE: its BLE state, and its BLE settings and lock
	 * service code where the firmware supports BLE.
	 */
	private void retrieveBleSettings(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		// With no main config info, or one whose main features lack BLE, all three BLE reads are
		// skipped.
		if (hasBle(deviceInfo)) {
			// The BLE enabled state needs no feature check, but the settings and the lock service
			// code also require AperioFeature.BLE.
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus::fromCommand);
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings::new, AperioFeature.BLE);
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode::new, AperioFeature.BLE);
		}
	}

	/**
	 * Example: absent main config info gives false; main features containing BLE give true.
	 */
	boolean hasBle(final OnlineLockSystemInformation deviceInfo) {
		return deviceInfo.getDevice().getMainConfigInfo().map(info -> info.getMainFeatures().contains(BoardFeature.BLE)).orElse(false);
	}

	/**
	 * Hard power, ignore REX and local REX are read only when the lock's enabled application
	 * features, read before, turn them on.
	 */
	private void retrieveApplicationFeatureSettings(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		// Read once. If the device has no enabled features, none of the three reads happens. Each
		// flag is checked on its own, so a lock with only hard power turned on gets only the hard
		// power read, and that read still needs AperioFeature.HARD_POWER.
		Optional<ApCmdEnabledApplicationFeatures> features = deviceInfo.getDevice().getEnabledApplicationFeatures();
		if (features.isPresent() && features.get().isHardPower()) {
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_HARD_POWER, ExtendedConfHardPower::fromCommand, AperioFeature.HARD_POWER);
		}
		if (features.isPresent() && features.get().isIgnoreRex()) {
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_IGNORE_REX, ExtendedConfIgnoreRex::fromCommand, AperioFeature.IGNORE_REX);
		}
		if (features.isPresent() && features.get().isLocalRex()) {
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION, LocalRexConf::fromCommand, AperioFeature.LOCAL_REX_DECISION);
		}
	}

	private void retrieveSensorEventsIfApplicable(final OnlineLockSystemInformation deviceInfo) {

		// Takes the stored main config info straight from deviceInfo and casts it; sensor events
		// are read only when its supported features include SENSORS_ON_SECURE_AREA. If the entry
		// is missing, the read is skipped rather than failing.
		if (deviceInfo.isPresent(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO) &&
		    ((ApCmdMainConfigInfo) deviceInfo.get(LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO))
				    .getSupportedFeatures()
				    .contains(ApCmdMainConfigInfo.Feature.SENSORS_ON_SECURE_AREA)) {

			retrieveAndIgnoreAllErrors(deviceInfo, LegacyParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS,
			                           ApCmdConfSensorEvents::new);
		}
	}

	/**
	 * Adds six counters through retrieveU32Parameters after the base statistics; super runs first,
	 * so a ServiceException there stops these counters from being read.
	 */
	@Override
	void retrieveStatisticalParameters(final LockDeviceSystemInformation<OnlineLock> deviceInfo)
			throws ServiceException {

		super.retrieveStatisticalParameters(deviceInfo);

		retrieveU32Parameters(deviceInfo,
				LegacyParamId.APCMD_PARAMID_CNT_AUTH_READINGS,
				LegacyParamId.APCMD_PARAMID_CNT_READINGS,
				LegacyParamId.APCMD_PARAMID_CNT_OPERATIONS,
				LegacyParamId.APCMD_PARAMID_CNT_OPARATIONS_THIS_BATTERY,
				LegacyParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ,
				LegacyParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT);
	}

	/**
	 * Asks the session about the WDPS flavour lazily and caches the answer. If that call throws,
	 * nothing is cached and the next call asks again; once an answer is cached, the session is not
	 * asked again.
	 */
	protected boolean isWdps() throws ServiceException {
		if (!isWdps.isPresent()) {
			isWdps = Optional.of(getDeviceSession().isLockFlavor(ApCmdLockFlavour.LockFlavour.WDPS));
		}

		return isWdps.get();
	}

	private void retrieveRfidDataConversion(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION, ApCmdRfidDataConversion::create, AperioFeature.CREDENTIAL_DATA_CONVERSION);
	}

	private void retrieveConfCredentialCache(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		// When the version from getRfifVersion supports the dynamic cache, the five phase-2
		// parameters are read with no further feature checks. Otherwise only the phase-1 parameter
		// is read, and only if the smart credential cache is supported. A version with neither
		// feature reads no cache configuration apart from the random UID check below.
		if (AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(deviceInfo.getDevice().getRfifVersion())) {
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATIC, ApCmdConfCredentialCacheStatic::create);
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATE, ApCmdConfCredentialCacheState::create);
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE, ApCmdConfCredentialCacheSize::new);
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC, ApCmdConfCredentialCacheDynamic::new);
			retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS, ApCmdConfCredentialCacheStats::new);
		} else {
			retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE, ApCmdConfCredentialCache::new, AperioFeature.SMART_CREDENTIAL_CACHE);
		}
		// Read on both paths, gated only by its own feature.
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID, ConfCredCacheRandomUidCheck::fromCommand, AperioFeature.CRED_CACHE_CONFIRM_RANDOM_UID);
	}

	private void retrievePollingInterval(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		// Uses a LegacyParamId but goes through retrieveV3Parameter, with no feature check.
		retrieveV3Parameter(deviceInfo, LegacyParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL, ApCmdPollingInterval::new);
	}
	
	private void retrievePrivacyMode(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		retrieveV3ParameterIfAperioFeatureSupported(deviceInfo, ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE, ApCmdConfPrivacyMode::create, AperioFeature.PRIVACY_MODE);
	}

	private void retrieveEscapeReturnIndications(final OnlineLockSystemInformation deviceInfo) throws ServiceException {
		// Both escape and return UI indications are read unconditionally, activation first and
		// then cancellation.
		retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION,
				ApCmdConfEscapeAndReturnActivationIndication::create);
		retrieveV3Parameter(deviceInfo, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION,
				ApCmdConfEscapeAndReturnCancellationIndication::create);
	}

	/**
	 * A ServiceException from any WDPS read propagates, so no partial WdpsSystemInformation is
	 * returned.
	 */
	private SimpleDeviceSystemInformation<OnlineLock> retrieveWdpsInformation() throws ServiceException {
		final WdpsSystemInformation wdpsDeviceInfo = new WdpsSystemInformation(getDeviceSession().getDevice());
		retrieveWdpsInformation(wdpsDeviceInfo);
		return wdpsDeviceInfo;
	}

	private void retrieveWdpsInformation(final WdpsSystemInformation wdpsDeviceInfo) throws ServiceException {
		// Physical location and channel mask come from dedicated session calls and are set on the
		// device, not stored as parameters in the info.
		wdpsDeviceInfo.getDevice().setPhysicalLocation(getDeviceSession().retrievePhysicalLocation());
		wdpsDeviceInfo.getDevice().setChannelMask(getDeviceSession().retrieveChannelMask());

		// One counter for system resets, then the production timestamp, then firmware and hardware
		// information for the GLU main MCU.
		retrieveU32Parameters(wdpsDeviceInfo, LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS);
		retrieveTimeStamp(wdpsDeviceInfo, LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE);
		retrieveFirmwareAndHardwareInformation(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, wdpsDeviceInfo);

		retrieveStatusReportInterval(wdpsDeviceInfo);

		// Done last, so the flavour is not set if any read above throws.
		wdpsDeviceInfo.getDevice().setLockFlavourAsWdps();
	}

	private SimpleDeviceSystemInformation<OnlineLock> retrieveOnlineLockInformation() throws ServiceException {
		// No WDPS reads happen here; what this path reads is left entirely to
		// updateLockDeviceInfo.
		final OnlineLockSystemInformation deviceInfo = new OnlineLockSystemInformation(getDeviceSession().getDevice());
		updateLockDeviceInfo(deviceInfo);
		return deviceInfo;
	}
}
