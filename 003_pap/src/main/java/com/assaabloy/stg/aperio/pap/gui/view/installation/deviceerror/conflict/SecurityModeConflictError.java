/*
 * Flags an online lock whose security mode differs from its ComHub's security mode, and renders
 * the names and modes of the hub and the lock as two HTML rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.conflict;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;

public class SecurityModeConflictError extends ConflictError {

    /**
     * Constructor.
     * @param device Device for which conflict is checked.
     */
    public SecurityModeConflictError(OnlineLock device) {
        super(device);
    }

    @Override
    public boolean isError() {
        ApCmdSecurityMode lockSecurityMode = getDevice().getSecurityMode();
        // A lock mode that is not defined never conflicts. A defined mode conflicts when it is not
        // the same object as the hub's mode, as tested with !=.
        return lockSecurityMode.isDefined() && lockSecurityMode != getComHub().getSecurityMode();
    }

    @Override
    public String getPartialTranslationKey() {
        return "security_mode_conflict";
    }

    @Override
    public String getHtmlFormattedDescription() {
        OnlineLock device = getDevice();
        // The hub row comes first, then the lock row, and both modes pass through notNullToString.
        return
                returnHtmlColumnStrings(
                        getComHub().getName(),
                        notNullToString(getComHub().getSecurityMode()))
                        + returnHtmlColumnStrings(device.getName(), notNullToString(device.getSecurityMode()));
    }

}
