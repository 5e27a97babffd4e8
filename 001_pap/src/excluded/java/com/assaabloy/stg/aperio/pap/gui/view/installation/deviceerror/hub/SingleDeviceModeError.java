/*
 * Green info item, keyed comhub_single_device_mode_active, for a hub that reports a legacy lock
 * range.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class SingleDeviceModeError extends AbstractDeviceError<ComHub> {

    public SingleDeviceModeError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // Triggered by hasLegacyLockRange() alone; there is no check of flavour or connection.
        return getDevice().hasLegacyLockRange();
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
        return "comhub_single_device_mode_active";
    }
}
