/*
 * Reports an error when a ComHub's known EAC address is above the highest valid base EAC address
 * that the hub itself reports. The address is read once, and its long form is compared with that
 * limit.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;

public class ComHubInvalidEacAddressError extends AbstractDeviceError<ComHub>{

	/**
	 * The constructor.
	 * @param comHub The {@link ComHub} to validate.
	 */
	public ComHubInvalidEacAddressError(final ComHub comHub) {
		super(comHub);
	}
	
	@Override
	public boolean isError() {
		ComHubEacAddress eacAddress = getDevice().getEacAddress();
		// An unknown address is never an error, and because isUnknown is tested first, getAddress
		// is only converted for a known address. An address equal to the limit still passes, since
		// the test is strictly greater.
		return !eacAddress.isUnknown() 
				&& eacAddress.getAddress().toLong() > getDevice().highestValidBaseEacAddress();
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
		return "comhub_invalid_eac_address";
	}
}
