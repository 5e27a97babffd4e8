package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * Triggers while the RF interface version is not defined; shown green as a low-level notice.
 */
public class RfifVersionUndefinedError extends ErrorItemBase<ComHub> {

    public RfifVersionUndefinedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        return !getDevice().getRfIfcVersion().isDefined();
    }

    @Override
    public Severity getSeverity() {
        return Severity.INFO_GREEN;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "rfif_version_undefined";
    }
}
