package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * Triggers while the hub's state is not defined; shown as a yellow notice, not as an error.
 */
public class ManufactureModeError extends ErrorItemBase<ComHub> {

    public ManufactureModeError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // Any state for which isDefined() is false counts as manufacture mode.
        return !getDevice().getState().isDefined();
    }

    @Override
    public String getMessageKey() {
        return "device_in_manufacture_mode";
    }

    @Override
    public Severity getSeverity() {
        return Severity.INFO_YELLOW;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }
}
