/*
 * Reports a ComHub that is in pairing mode as an error shown in the details panel. Both isError
 * and getPartialTranslationKey branch on the hub's capability flavours. A Wiegand hub is judged by
 * DIP 5 alone and gets its own key. An IP hub uses the generic pairing test but gets a separate
 * key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;

public class ComHubInParingModeError extends AbstractDeviceError<ComHub> {

	/**
	 * The constructor.
	 * @param comHub The {@link ComHub} to validate.
	 */
	public ComHubInParingModeError(ComHub comHub) {
		super(comHub);
	}
	
	@Override
	public boolean isError() {
		//For a Wiegand hub, pairing mode is indicated by DIP 5 being set to on.
		if (getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
			return getDevice().getDipSwitchValue().isDipFiveActive();
		}
		// Any hub without the Wiegand flavour, IP hubs included, is judged by the dip switch
		// value's own pairing-mode test.
		return getDevice().getDipSwitchValue().isInPairingMode();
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
		// Wiegand is tested before IP, so a hub reporting both flavours gets the Wiegand key, and
		// one with neither falls back to the generic key.
		if (getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
			return "wiegand.comhub_in_paring_mode";
		} else if (getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_IP)) {
			return "iphub_in_paring_mode";
		}
		return "comhub_in_paring_mode";
	}
}
