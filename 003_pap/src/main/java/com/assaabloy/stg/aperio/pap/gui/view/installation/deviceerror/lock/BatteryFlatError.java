/*
 * Reports an online lock as an ERROR-severity device error when ApCmdStatusBits judges its status
 * bits to mean a flat battery. The error must be shown in the details panel and uses the
 * battery_flat key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.lock;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;

public class BatteryFlatError extends AbstractDeviceError<OnlineLock> {

    public BatteryFlatError(OnlineLock device) {
        super(device);
    }

    @Override
    public boolean isError() {
        // Evaluated from the device's current status bits on every call, so the error clears once
        // those bits change.
        return ApCmdStatusBits.isBatteryFlat(getDevice().getStatusBits());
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
        return "battery_flat";
    }

}
