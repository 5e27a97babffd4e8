/*
 * Reports an error for a ComHub whose status bits include the EAC offline flag. The other methods
 * return fixed severity, display and key values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;

import java.util.Set;

public class ComHubOfflineError extends AbstractDeviceError<ComHub> {

	/**
	 * The hub is handed to the base class, and getDevice returns it for each check.
	 */
	public ComHubOfflineError(ComHub comHub) {
		super(comHub);
	}
	
	@Override
	public boolean isError() {
		Set<ApCmdStatusBits> statusBits = getDevice().getStatusBits();
		// Only this one bit matters here; other bits in the set, such as serious failure, are
		// reported by separate checks.
		return statusBits.contains(ApCmdStatusBits.APCMD_STATUS_EAC_OFFLINE);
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
		return "comhub_eac_offline";
	}
}
