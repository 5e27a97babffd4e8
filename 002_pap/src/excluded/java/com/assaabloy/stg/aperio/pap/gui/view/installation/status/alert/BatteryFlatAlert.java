/*
 * Marks an online lock whose reported statuses include a flat battery as an ERROR-severity alert
 * that the user can dismiss. The flat-battery test reads the lock's status list each time it is
 * called, and "battery_flat" is returned as the alert's key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.status.alert;

import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.Severity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.status.StatusIndicator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdStatus;

public class BatteryFlatAlert extends StatusIndicator<OnlineLock> {

    public BatteryFlatAlert(OnlineLock device) {
        super(device);
    }

    @Override
    public boolean hasFlatBattery() {
        return ApCmdStatus.isFlatBattery(getDevice().getStatuses());
    }

    @Override
    public Severity getSeverity() {
        return Severity.ERROR;
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public String getKey() {
        return "battery_flat";
    }
}
