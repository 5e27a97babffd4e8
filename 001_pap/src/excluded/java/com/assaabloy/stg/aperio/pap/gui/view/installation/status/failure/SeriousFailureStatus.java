/*
 * Flags any device, not only online locks, whose status flags include the serious failure bit. It
 * reports this as a fatal error of ERROR severity with the reason key serious_failure.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.status.failure;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
/**
 * Contains the serious failure status for the device.
 */
public class SeriousFailureStatus extends AbstractDeviceError<DeviceInfo> {

    /**
     * Create a {@link SeriousFailureStatus} for the given device.
     *
     * @param device the device
     */
    public SeriousFailureStatus(DeviceInfo device) {
        super(device);
    }

    @Override
    public boolean hasError() {
        // Only this one bit is checked. Other status bits in the flags do not affect the result.
        return getDevice().getFlags().contains(ApCmdStatusBits.APCMD_STATUS_SERIOUS_FAILURE);
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }

    @Override
    public boolean isFatal() {
        return true;
    }

    @Override
    public String getReason() {
        return "serious_failure";
    }
}
