/*
 * Shows a blue informational entry when DIP 5 is on for a ComHub that has neither the Wiegand nor
 * the IP flavour and is not in single device mode. Wiegand hubs are excluded because the pairing
 * check in this package reads DIP 5 as pairing mode for them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;

public class ComHubInvalidDipFiveModeError extends AbstractDeviceError<ComHub> {

    /**
     * The constructor.
     * @param comHub The {@link ComHub} to validate.
     */
    public ComHubInvalidDipFiveModeError(final ComHub comHub) {
        super(comHub);
    }

    @Override
    public boolean isError() {
    	// Either flavour returns no error at once, before single device mode or the dip switches
    	// are read.
    	if(getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND) || getDevice().hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_IP)) {
    		return false;
    	}
        // For example, DIP 5 on with single device mode active gives false, while DIP 5 on with it
        // inactive gives true.
        return !getDevice().isSingleDeviceModeActive() && getDevice().getDipSwitchValue().isDipFiveActive();
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_BLUE;
    }

    @Override
    public boolean isErrorDisplayRequiredInDetailsPanel() {
        return true;
    }

    @Override
    public String getPartialTranslationKey() {
        return "comhub_invalid_dip_five_mode";
    }
}
