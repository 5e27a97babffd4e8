/*
 * Flags in green a device whose RF interface version is defined but neither newer than nor equal
 * to the current version this application supports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class PapRfifcVersionNewerThanHardwareError extends AbstractDeviceError<Device<?>> {
	
	public PapRfifcVersionNewerThanHardwareError(Device<?> device) {
		super(device);
	}
	
	@Override
	public boolean isError() {
		ApCmdRfIfcVersion rfifVersion = getDevice().getRfifVersion();
		// All three tests must hold, so a newer, current or undefined version each make this
		// false. The newer case is reported instead by HardwareRfifcVersionNewerThanPapError.
		return !rfifVersion.isNewerVersionThanPap() 
				&& !rfifVersion.isCurrentRfifVersion() 
				&& rfifVersion.isDefinedVersion();
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.INFO_GREEN;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		// Unlike the other checks shown, which return true, this one keeps the entry out of the
		// details panel.
		return false;
	}

	@Override
	public String getPartialTranslationKey() {
		return "pap_rfif_version_newer_than_hardware";
	}
}
