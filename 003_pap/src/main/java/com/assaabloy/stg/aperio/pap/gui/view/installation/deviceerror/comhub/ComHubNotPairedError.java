/*
 * Shows a yellow informational entry in the details panel for a ComHub that has a MAC address but
 * is not paired.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

public class ComHubNotPairedError extends AbstractDeviceError<ComHub> {

	/**
	 * The constructor.
	 * @param comHub The {@link ComHub} to validate.
	 */
	public ComHubNotPairedError(ComHub comHub) {
		super(comHub);
	}
	
	@Override
	public boolean isError() {
		// A hub without a MAC address is never reported here, whatever its paired state, so only
		// hubs with an address have their pairing checked.
		if (getDevice().hasMacAddress()) {
			return !getDevice().isPaired();
		}
		return false;
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.INFO_YELLOW;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		return true;
	}

	@Override
	public String getPartialTranslationKey() {
		return "comhub_not_paired";
	}
}
