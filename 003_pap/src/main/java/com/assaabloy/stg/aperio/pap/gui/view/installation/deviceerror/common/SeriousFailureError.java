/*
 * Reports an error for any device whose status bits include the serious failure flag. The other
 * methods return fixed values for severity, details panel display and translation key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;

public class SeriousFailureError extends AbstractDeviceError<Device<?>> {

	/**
	 * The constructor for this error.
	 * @param device The {@link Device} to validate.
	 */
	public SeriousFailureError(final Device<?> device) {
		super(device);
	}

	@Override
	public boolean isError() {
		// Only this one bit is tested; an EAC offline bit in the same set is reported for hubs by
		// ComHubOfflineError.
		return getDevice().getStatusBits().contains(ApCmdStatusBits.APCMD_STATUS_SERIOUS_FAILURE);
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.ERROR;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		return true;
	}

	@Override
	public String getPartialTranslationKey() {
		return "serious_failure";
	}
}
