/*
 * Reports an error for any device, not only a ComHub, whose UHF MAC address is empty.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

public class DeviceMacAddressZeroError extends AbstractDeviceError<Device<?>> {

	/**
	 * The constructor for this error.
	 * @param device The {@link Device} to validate.
	 */
	public DeviceMacAddressZeroError(Device<?> device) {
		super(device);
	}

	@Override
	public boolean isError() {
		// The result rests only on the address object's isEmpty test, so any non-empty address
		// passes.
		return getDevice().getUhfMacAddress().isEmpty();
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
		return "device_zero_mac_address";
	}
}
