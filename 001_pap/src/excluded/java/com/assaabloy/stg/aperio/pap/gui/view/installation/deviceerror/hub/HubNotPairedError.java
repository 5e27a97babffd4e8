/*
 * Yellow info item, keyed comhub_not_paired, for a hub that is connected and has no pending
 * update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class HubNotPairedError extends AbstractDeviceError<ComHub> {

    public HubNotPairedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // A disconnected hub never triggers; a connected hub triggers only when hasPendingUpdate()
        // is false.
        return getDevice().isConnected() ? !getDevice().hasPendingUpdate() : false;
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.INFO_YELLOW;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "comhub_not_paired";
    }
}
