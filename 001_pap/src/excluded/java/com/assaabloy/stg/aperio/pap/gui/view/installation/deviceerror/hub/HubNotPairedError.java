package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * Yellow notice for a connected hub without a pending update.
 */
public class HubNotPairedError extends ErrorItemBase<ComHub> {

    public HubNotPairedError(ComHub device) {
        super(device);
    }

    @Override
    public boolean isTriggered() {
        // A disconnected hub never triggers this.
        return getDevice().isConnected() ? !getDevice().hasPendingUpdate() : false;
    }

    @Override
    public Severity getSeverity() {
        return Severity.INFO_YELLOW;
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
