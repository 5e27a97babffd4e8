/*
 * Shows a green informational entry for a ComHub when the hub reports that single device mode is
 * active together with a lock EAC over fifteen. The hub answers this as one combined query, and
 * the other getters return constant values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

public class ComHubSingleDeviceModeActiveError extends AbstractDeviceError<ComHub> {

    /**
     * The constructor.
     * @param comHub The {@link ComHub} to validate.
     */
    public ComHubSingleDeviceModeActiveError(final ComHub comHub) {
        super(comHub);
    }

    @Override
    public boolean isError() {
        // The combined condition is computed by the ComHub itself and this class adds no tests, so
        // changing when the entry appears means changing that method.
        return getDevice().isSingleDeviceModeActiveAndLockEacOverFifteen();
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_GREEN;
    }

    @Override
    public boolean isErrorDisplayRequiredInDetailsPanel() {
        return true;
    }

    @Override
    public String getPartialTranslationKey() {
        return "comhub_single_device_mode_active";
    }
}
