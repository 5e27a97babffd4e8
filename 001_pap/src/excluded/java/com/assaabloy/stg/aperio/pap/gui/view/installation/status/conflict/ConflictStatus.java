package com.assaabloy.stg.aperio.pap.gui.view.installation.status.conflict;

import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
/**
 * Base class for Conflict status classes.
 */
abstract class ConflictStatus extends AbstractDeviceError<OnlineLock> {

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
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }

    @Override
    public boolean isFatal() {
        return true;
    }
}
