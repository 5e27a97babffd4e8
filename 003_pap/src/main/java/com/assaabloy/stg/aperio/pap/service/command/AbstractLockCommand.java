package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;

/**
 * Base for commands that run only on locks; calling executeComHub always throws.
 */
public abstract class AbstractLockCommand extends UpdateCommand {

    @Override
    public final void executeComHub(ComHubSession comHubSession) {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public boolean canHandleComHub(Device<?> device) {
        return false;
    }

    /**
     * A lock command is unrestricted unless a subclass says otherwise; a wrapping command passes on
     * the answer of the command it wraps.
     */
    public boolean isRestricted() {
        return false;
    }
}
