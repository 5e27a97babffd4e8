/*
 * Error-level item for a hub whose pairing input is on. Both the switch that is checked and the
 * message key depend on the hub's capability flavour.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;

public class HubPairingModeError extends ErrorItemBase<ComHub> {

    public HubPairingModeError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // Wiegand hubs use DIP switch five as the pairing indicator; every other hub uses the
        // pairing switch.
        if (getDevice().hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return getDevice().getDipSwitchValue().isDipFiveOn();
        }

        return getDevice().getDipSwitchValue().isPairingSwitchOn();
    }

    @Override
    public Severity getSeverity() {
        return Severity.ERROR;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        // Wiegand is checked before IP, so a hub with both flavours gets the Wiegand key, and a
        // hub with neither gets the plain key. For an IP hub, ErrorItemBase looks up
        // "device.error.iphub_in_paring_mode".
        if (getDevice().hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return "wiegand.comhub_in_paring_mode";
        } else if (getDevice().hasFlavour(HubCapability.APCMD_HUB_CAPABILITY_IP)) {
            return "iphub_in_paring_mode";
        } else {
            return "comhub_in_paring_mode";
        }
    }
}
