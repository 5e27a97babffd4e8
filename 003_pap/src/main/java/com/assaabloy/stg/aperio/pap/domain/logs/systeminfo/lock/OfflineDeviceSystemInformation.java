/*
 * Builds the plain-text system-information report for an offline lock by appending sections in a
 * fixed order to one PapStringBuilder and returning its text. It extends
 * LockDeviceSystemInformation and overrides two of its hooks: device-specific diagnostics, which
 * are left empty, and device time, which adds the time zone and daylight-saving details. The only
 * state it holds beyond the inherited device is an optional UTC time, supplied through
 * setDeviceUtcTime. When that time is never set, the time hook skips the clock line but still adds
 * the time-zone section.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.lock;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedDaylightSaving;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdTimeZone;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdUTCTime;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

public class OfflineDeviceSystemInformation extends LockDeviceSystemInformation<OfflineLock> {

	/**
	 * Stays null until setDeviceUtcTime is called; appendDeviceTimeData checks for null and omits
	 * the device clock line in that case.
	 */
	private ApCmdUTCTime deviceUtcTime;

	public OfflineDeviceSystemInformation(OfflineLock device) {
		super(device);
	}

	@Override
	public String toFormattedString() {
		// The order of these calls is the order of the report sections, so moving a call moves its
		// section in the output.
		PapStringBuilder sb = new PapStringBuilder();
		appendCommonLockInformation(sb);
		appendRfidConfiguration(sb);
		appendDoorGeneralInfo(sb);
		appendPresentableSection(sb, getDevice().getApCmdOfficeTimes());
		appendExtendedLockOpenTime(sb);
		appendChannelMask(sb);
		// Ends the channel-mask block before the optional diagnostics, so the line break is added
		// even when diagnostics are skipped.
		sb.newLine();
		appendDiagnosticsDataIfParameterExist(sb);

		return sb.toString();
	}

	private void appendDiagnosticsDataIfParameterExist(PapStringBuilder sb) {
		// The diagnostics block is gated on the failed-authorizations counter alone; if that
		// counter is absent, no diagnostics are written, even when other counters exist.
		if (isPresent(LegacyParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS)) {
			appendDiagnosticsData(sb);
		}
	}

	/**
	 * Offline locks contribute no extra counters, so the shared diagnostics block holds only what
	 * the base class writes.
	 */
	@Override
	void appendDeviceSpecificDiagnosticsData(PapStringBuilder sb) {
		// no operation
	}

	private void appendDoorGeneralInfo(PapStringBuilder sb) {
		OfflineLock offlineLock = getDevice();
		appendPresentableSection(sb, offlineLock.getApCmdPermanentToggleMode());
		appendPresentableSection(sb, offlineLock.getApCmdSiteCode());
		// Toggle mode, site code and door info are each passed as a separate section, so each one
		// keeps its own heading.
		appendPresentableSection(sb, offlineLock.getDoorInfo());
	}

	private void appendExtendedLockOpenTime(PapStringBuilder sb) {
		appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_EXTENDED_LOCK_OPEN_TIME);
	}

	private void appendTimeZoneAndDstData(PapStringBuilder sb) {
		OfflineLock offlineLock = getDevice();
		ApCmdTimeZone apCmdTimeZone = offlineLock.getApCmdTimeZone();
		appendPresentableSection(sb, apCmdTimeZone);
		// The firmware version selects the daylight-saving command to report: RFIF versions older
		// than V3 use the legacy command, and V3 or newer use the extended command.
		if (offlineLock.getRfifVersion().isOlderThanV3()) {
			appendDstData(sb, offlineLock);
		} else {
			appendExtendedDstData(sb, offlineLock);
		}
	}

	private void appendDstData(PapStringBuilder sb, OfflineLock offlineLock) {
		ApCmdDaylightSaving apCmdDaylightSaving = offlineLock.getApCmdDaylightSaving();
		// The legacy path writes DST only when all three conditions hold: the time zone uses DST,
		// the command is present, and its date is valid. A stored command with an invalid date is
		// silently left out.
		if (offlineLock.getApCmdTimeZone().usesDaylightSavingTime() && apCmdDaylightSaving != null && apCmdDaylightSaving.isValidDate()) {
			this.appendDstData(sb, apCmdDaylightSaving.getDescriptionString(offlineLock.getTimeZone()));
		}
	}

	/**
	 * Shared by both DST paths, so the legacy and extended forms print under the same headline
	 * key.
	 */
	private void appendDstData(PapStringBuilder sb, String description) {
		appendHeadLine(sb, "dst.command.description");
		sb.append(description);
	}

	private void appendExtendedDstData(PapStringBuilder sb, OfflineLock offlineLock) {
		ApCmdExtendedDaylightSaving apCmdExtendedDaylightSaving = offlineLock.getApCmdExtendedDaylightSaving();
		// Unlike the legacy path, the extended command has no date-validity check; a present
		// command is printed whenever the zone uses DST.
		if (offlineLock.getApCmdTimeZone().usesDaylightSavingTime() && apCmdExtendedDaylightSaving != null) {
			this.appendDstData(sb, apCmdExtendedDaylightSaving.getDescriptionString(offlineLock.getTimeZone()));
		}
	}

	@Override
	void appendDeviceTimeData(PapStringBuilder sb) {
		if (deviceUtcTime != null) {
			appendDeviceTime(sb, deviceUtcTime.getUtcCalendar());
		}
		// The time zone and DST data are appended whether or not a device UTC time was supplied.
		appendTimeZoneAndDstData(sb);
	}

	public void setDeviceUtcTime(ApCmdUTCTime deviceUtcTime) {
		this.deviceUtcTime = deviceUtcTime;
	}

	private void appendRfidConfiguration(PapStringBuilder sb) {
		appendPresentableSection(sb, getDevice().getApCmdMifareSectors());
		appendPresentableSection(sb, getDevice().getApCmdDesFireCardSetup());
		appendPresentableSection(sb, getDevice().getApCmdSoaaMifareClassicCfg());
		appendPresentableSection(sb, getDevice().getApCmdSoaaDESFireCfg());
		appendPresentableSection(sb, getDevice().getApCmdSoaaLegicCfg());
	}
}
