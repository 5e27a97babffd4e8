/*
 * Green info item, keyed rfif_version_undefined, shown while the hub's getRfIfcVersion() value is
 * not defined.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class RfifVersionUndefinedError extends AbstractDeviceError<ComHub> {

    public RfifVersionUndefinedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // Clears as soon as the version reports itself as defined; no other hub state is checked.
        return !getDevice().getRfIfcVersion().isDefined();
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_GREEN;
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
