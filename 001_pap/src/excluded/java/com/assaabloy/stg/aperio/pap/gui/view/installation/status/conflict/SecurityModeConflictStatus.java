/*
 * Reports a fatal conflict when an online lock's security mode differs from its com hub's mode,
 * and formats both modes for display.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
/**
 * Contains a conflict between device security modes.
 */
public class SecurityModeConflictStatus extends ConflictStatus {

    /**
     * Create a {@link SecurityModeConflictStatus} for the given lock.
     *
     * @param lock the lock
     */
    public SecurityModeConflictStatus(OnlineLock lock) {
        super(lock);
    }

    @Override
    public boolean hasError() {

        ApCmdSecurityMode state = getDevice().getState();
        // A lock whose mode fails isManufactureOrCustomer never conflicts. Otherwise the lock's
        // and hub's modes are compared by reference.
        return state.isManufactureOrCustomer() && state != getDeviceStatus().getState();
    }

    @Override
    public String getReason() {
        return "security_mode_conflict";
    }

    @Override
    public String buildMessage() {
        OnlineLock lock = getDevice();
        // The lock's formatted line is appended to the hub's mode text, and that combined text is
        // the second argument of the hub line.
        return formatLine(getDeviceStatus().getFirmwareName(), formatMode(getDeviceStatus().getState()) + formatLine(lock.getFirmwareName(), formatMode(lock.getState())));
    }
}
