/*
 * Holds the load rules of one firmware image for its MCU identifier. With no rules the list stays
 * empty and assertValid does nothing; otherwise the rules must pass schema validation, and only an
 * allowed-flavors rule is built from them.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;

import java.util.ArrayList;
import java.util.List;

import noNamespace.LoadRulesDocument;

public class FirmwareLoadRules {

	private final List<AllowedFirmwareFlavorsLoadRule> firmwareLoadRules = new ArrayList<>();
	private final ApCmdFwMcuIdentifier mcuIdentifier;

	public FirmwareLoadRules(final LoadRulesDocument.LoadRules loadRules, final ApCmdFwMcuIdentifier mcuIdentifier) throws ServiceException {
		this.mcuIdentifier = mcuIdentifier;
		if (loadRules == null) {
			return; // No rules.
		}
		// validate checks the XmlBeans element against its schema; failure becomes a
		// HandledException with a translation key.
		if (!loadRules.validate()) {
			throw new HandledException("Invalid load rules.", "service-exception.firmware.download.unrecognized.loadrule");
		}
		// This is the only rule added, so the list holds zero or one entries.
		if (loadRules.isSetAllowedFlavorsLoadRule()) {
			firmwareLoadRules.add(new AllowedFirmwareFlavorsLoadRule(loadRules.getAllowedFlavorsLoadRule(), mcuIdentifier));
		}
	}

	/**
	 * Runs the rules in list order; the first rule that rejects the version throws and the rest
	 * are skipped.
	 */
	public void assertValid(final ApCmdFwVersion firmwareVersion) throws ServiceException {
		for (final AllowedFirmwareFlavorsLoadRule loadRule : firmwareLoadRules) {
			loadRule.assertValid(firmwareVersion);
		}
	}

	public ApCmdFwMcuIdentifier getMcuIdentifier() {
		return mcuIdentifier;
	}

	@Override
	public String toString() {
		return "FirmwareLoadRules " + firmwareLoadRules;
	}

}
