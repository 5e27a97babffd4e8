/*
 * Yellow info item, keyed device_in_manufacture_mode, raised while the hub's state is undefined.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class ManufactureModeError extends AbstractDeviceError<ComHub> {

    public ManufactureModeError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // An undefined state alone triggers this item, and any defined state clears it.
        return !getDevice().getState().isDefined();
    }

    @Override
    public String getMessageKey() {
        return "device_in_manufacture_mode";
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_YELLOW;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }
}
