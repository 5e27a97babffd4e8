package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;

/**
 * Supplies the source of a command.
 */
public interface CommandSource {
	/**
	 * Returns the firmware upgrade plan that produced this command.
	 */
	FirmwareUpgradePlan source();
}
