/*
 * Builds the plain-text system-information report for an online lock, with most sections
 * conditional on whether the lock reported the matching parameter. toFormattedString fixes the
 * section order; small helpers group related parameters. These cover BLE, credential cache,
 * escape-and-return and UHF polling. Like the offline report, it overrides the base class's
 * device-time and device-specific diagnostics hooks. Here those hooks read the lock's reported
 * time parameter and add reading, operation and UHF counters. Unlike the offline report,
 * appendDiagnosticsData is called without a presence check.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

public class OnlineLockSystemInformation extends LockDeviceSystemInformation<OnlineLock> {

	public OnlineLockSystemInformation(OnlineLock onlineLock) {
		super(onlineLock);
	}

	@Override
	public String toFormattedString() {
		PapStringBuilder sb = new PapStringBuilder();
		appendCommonLockInformation(sb);
		// BLE information comes first. Its version block is gated on the MAC address, while the
		// enabled, settings and service-code parameters after it are each checked on their own.
		appendBleVersion(sb);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_BLE_ENABLED);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_BLE_SETTINGS);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE);
		appendStatusReportInterval(sb);
		appendPollingInterval(sb);
		appendSensorEvents(sb);
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_RFID_SEARCH_ORDER);
		appendConfCredentialCache(sb);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_RFID_DATA_CONVERSION);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_DESFIRE_UID_FALLBACK_ENABLED);
		appendEscapeAndReturn(sb);
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_ENABLE_SENSOR_EVENTS);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_PRIVACY_MODE);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_IGNORE_REX);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_LOCAL_REX_DECISION);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_HARD_POWER);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_DATA_RETENTION_PERIOD);
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_KEY_PAD);
		appendChannelMaskAndStats(sb);
		// Called without a guard, so the diagnostics block and its device-specific counters are
		// always attempted for online locks.
		appendDiagnosticsData(sb);
		appendTimeSinceLastResetInfo(sb);

		return sb.toString();
	}

	/**
	 * Public, unlike its sibling helpers, so callers outside this report can reuse the
	 * credential-cache rendering.
	 */
	public void appendConfCredentialCache(PapStringBuilder sb){
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE);
		// This block is written only if the dynamic cache parameter is present; the others present
		// are rendered with it as one section.
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC,
				ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_SIZE,
				ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATIC,
				ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATE,
				ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID);
		// Statistics are kept out of the grouped call above, so they still print when the dynamic
		// cache parameter is absent.
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS);
	}

	/**
	 * The escape-and-return configuration is followed by its UI activation and cancellation
	 * indications. Each of the three is checked separately, so an indication can appear without
	 * the configuration section.
	 */
	private void appendEscapeAndReturn(PapStringBuilder sb) {
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_ESCAPE_RETURN);
		appendEscapeAndReturnIndications(sb);
	}

	private void appendEscapeAndReturnIndications(PapStringBuilder sb) {
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION);
		appendPresentableSectionIfParameterExists(sb, ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION);
	}

	@Override
	void appendDeviceTimeData(PapStringBuilder sb) {

		// The presence check keeps the cast and the time conversion from running on a parameter
		// the lock never reported. If it is absent, no device time line is written.
		if (isPresent(LegacyParamId.APCMD_PARAMID_TIME)) {
			ApCmdTimeStamp deviceTime = (ApCmdTimeStamp) get(LegacyParamId.APCMD_PARAMID_TIME);
			appendDeviceTime(sb, deviceTime.getUtcTimeStamp());
		}

	}

	@Override
	void appendDeviceSpecificDiagnosticsData(PapStringBuilder sb) {

		// Each counter line is written only if its parameter exists, so a lock reporting none of
		// them adds just the UHF channel-change and UHF diagnostics output.
		appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_AUTH_READINGS,
		        "device-info.text.authorized-readings");
		appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_READINGS, "device-info.text.readings");

		appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_OPERATIONS, "device-info.text.operations");

		appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ,
		        "device-info.text.no-successful-reading");

		appendUhfChannelChanges(sb);

		appendUhfDiagnostics(sb);

	}

	/**
	 * The BLE MAC address and module version, which a lock with BLE reports.
	 */
	private void appendBleVersion(PapStringBuilder sb) {
		// If the MAC address is missing, the whole block is skipped, including the headline and
		// the module version, even when the module version was reported.
		if (isPresent(ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS)) {
			appendHeadLine(sb, "device-info.text.ble-version.title");
			appendPresentableLineIfParameterExists(sb, ExtendedParamId.EXTENDED_INFO_BLE_MAC_ADDRESS);
			appendPresentableLineIfParameterExists(sb, ExtendedParamId.EXTENDED_BLE_MODULE_VERSION);
			// The blank line closes the block only when the headline was written, so no stray
			// spacing appears when BLE is absent.
			sb.addBlankLine();
		}
	}

	private void appendSensorEvents(PapStringBuilder sb) {
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_SENSOR_EVENTS);
	}

	private void appendPollingInterval(PapStringBuilder sb) {
		// The legacy UHF poll interval and the extended fixed poll interval share one call,
		// grouped the same way as the credential-cache parameters.
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APPAR_ID_CONF_UHF_POLL_INTERVAL,
				ExtendedParamId.EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL);
	}

}
