/*
 * Builds the plain-text system-information report for a Wdps device, modelled as an OnlineLock.
 * Sections are appended in a fixed order: default device information, main-board production date,
 * versions, channel mask, status report interval and a system-reset counter. Only the counter
 * section depends on whether its parameter is present.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.sensor;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.SimpleDeviceSystemInformation;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

public class WdpsSystemInformation extends SimpleDeviceSystemInformation<OnlineLock> {

	public WdpsSystemInformation(OnlineLock wdps) {
		super(wdps);
	}

	@Override
	public String toFormattedString() {
		PapStringBuilder sb = new PapStringBuilder();
		appendDefaultSystemInformation(sb);
		appendMainProductionDate(sb);
		appendVersionInfo(sb);
		appendChannelMask(sb);
		sb.newLine();
		appendStatusReportInterval(sb);
		appendNumberOfSystemResets(sb);

		return sb.toString();
	}

	private void appendMainProductionDate(PapStringBuilder sb) {
		// The production-date section has no presence check, so its headline and title line are
		// written whether or not the production-date parameter was reported.
		appendHeadLine(sb, "device-info.text.production-date");
		appendTitleAndTextWithIndentation(sb, "device-info.text.main-board-production-date",
		        getTimeStampString(LegacyParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE));
		sb.addBlankLine();
	}

	private void appendNumberOfSystemResets(PapStringBuilder sb) {
		// The headline is gated together with the counter, so no empty diagnostic-counters heading
		// appears when resets were not reported.
		if (isPresent(LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS)) {
			appendHeadLine(sb, "device-info.text.diagnostic-counters");
			appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CNT_SYS_RESETS,
			        "device-info.text.system-resets");

			sb.addBlankLine();
		}
	}
}
