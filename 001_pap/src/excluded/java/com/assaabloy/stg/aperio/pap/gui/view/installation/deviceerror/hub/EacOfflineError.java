/*
 * Reports a hub whose status flags contain the EAC offline bit. It is an always-displayed,
 * error-level item with the message key comhub_eac_offline.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.hub;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatusBits;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
public class EacOfflineError extends AbstractDeviceError<ComHub> {

    public EacOfflineError(ComHub hub) {
        super(hub);
    }

    @Override
    public boolean isTriggered() {
        // Triggered by the reported flag set alone; no other hub state is checked.
        return getDevice().getFlags().contains(ApCmdStatusBits.APCMD_STATUS_EAC_OFFLINE);
    }

    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }

    @Override
    public boolean isDisplayed() {
        return true;
    }

    @Override
    public String getMessageKey() {
        return "comhub_eac_offline";
    }
}
