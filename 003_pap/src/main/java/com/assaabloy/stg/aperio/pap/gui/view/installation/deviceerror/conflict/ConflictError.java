/*
 * Base for errors that compare an online lock with its connection device. Subclasses reach the hub
 * through getComHub and inherit ERROR severity and a required entry in the details panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.conflict;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;

abstract class ConflictError extends AbstractDeviceError<OnlineLock> {
    
    ConflictError(OnlineLock device) {
        super(device);
    }

    ComHub getComHub() {
        // Read from the lock on every call rather than stored, so it follows whatever connection
        // device the lock reports at that moment.
        return getDevice().getConnectionDevice();
    }
    
    @Override
    public ErrorSeverity getSeverity() {
        return ErrorSeverity.ERROR;
    }
    
    @Override
    public boolean isErrorDisplayRequiredInDetailsPanel() {
        return true;
    }

}
