package com.assaabloy.stg.aperio.pap.gui.view.installation.status.battery;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
/**
 * Contains whether the battery is flat for a device.
 */
public class BatteryFlatStatus extends AbstractDeviceError<OnlineLock> {

    /**
     * Create a {@link BatteryFlatStatus} for the given device.
     *
     * @param lock the lock
     */
    public BatteryFlatStatus(OnlineLock lock) {
        super(lock);
    }

    @Override
    public boolean hasError() {
        // Only the combined low-power-and-flat condition counts, as decided by
        // ApCmdStatusBits.containsLowPowerAndFlat.
        return ApCmdStatusBits.containsLowPowerAndFlat(getDevice().getFlags());
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }

    @Override
    public boolean isFatal() {
        // A flat battery is always fatal, with ERROR severity.
        return true;
    }

    @Override
    public String getReason() {
        return "battery_flat";
    }
}
