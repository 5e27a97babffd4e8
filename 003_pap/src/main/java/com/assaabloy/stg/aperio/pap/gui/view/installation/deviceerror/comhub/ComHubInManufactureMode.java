/*
 * Flags a ComHub whose security mode is anything other than customer, showing it as a yellow
 * informational entry in the details panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

public class ComHubInManufactureMode extends AbstractDeviceError<ComHub> {

	/**
	 * The constructor for this error.
	 * @param comHub The {@link ComHub} device to validate.
	 */
	public ComHubInManufactureMode(ComHub comHub) {
		super(comHub);
	}

	@Override
	public boolean isError() {
		// Only the customer security mode counts as normal, so every other mode the hub reports
		// raises this entry.
		return !getDevice().getSecurityMode().isCustomer();
	}

	@Override
	public String getPartialTranslationKey() {
		return "device_in_manufacture_mode";
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.INFO_YELLOW;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		return true;
	}
}
