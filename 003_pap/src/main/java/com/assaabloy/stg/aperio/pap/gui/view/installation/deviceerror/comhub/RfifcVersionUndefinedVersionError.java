/*
 * Shows a green informational entry in the details panel when a ComHub's RF interface version is
 * not a defined version.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

public class RfifcVersionUndefinedVersionError extends AbstractDeviceError<ComHub>{

	public RfifcVersionUndefinedVersionError(ComHub comHub) {
		super(comHub);
	}

	@Override
	public boolean isError() {
		// PapRfifcVersionNewerThanHardwareError requires this same isDefinedVersion test to be
		// true, so an undefined version is reported here and never by that check.
		return !getDevice().getRfifVersion().isDefinedVersion();
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.INFO_GREEN;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		return true;
	}

	@Override
	public String getPartialTranslationKey() {
		return "rfif_version_undefined";
	}
}
