/*
 * Blue info item for a hub that is neither Wiegand nor IP, has DIP switch five on, and lacks
 * advanced pairing support.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;

public class InvalidDipFiveError extends ErrorItemBase<ComHub> {

    public InvalidDipFiveError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // Wiegand and IP hubs never trigger this item; for Wiegand hubs, switch five is read by
        // HubPairingModeError instead.
        if (getDevice().hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)
                || getDevice().hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_IP)) {

            return false;
        }

        // Example: a plain hub without advanced pairing and with switch five on triggers; the same
        // hub with advanced pairing does not.
        return !getDevice().supportsAdvancedPairing() && getDevice().getDipSwitchValue().isDipFiveOn();
    }

    @Override
    public Severity getSeverity() {
        return Severity.INFO_BLUE;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "comhub_invalid_dip_five_mode";
    }
}
