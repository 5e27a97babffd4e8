package com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorItemBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.Severity;

/**
 * Base class for Conflict status classes.
 */
abstract class ConflictStatus extends ErrorItemBase<OnlineLock> {

    /**
     * Create an {@link ConflictStatus} for the given lock.
     *
     * @param lock the lock
     */
    ConflictStatus(OnlineLock lock) {
        super(lock);
    }

    /**
     * The "device status" compared against is the hub the lock belongs to, not the lock itself.
     */
    ComHub getDeviceStatus() {
        return getDevice().getComHub();
    }

    @Override
    public Severity getSeverity() {
        return Severity.ERROR;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
