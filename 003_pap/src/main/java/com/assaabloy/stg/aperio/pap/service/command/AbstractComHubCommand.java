/*
 * Base for commands that only target com hubs: lock execution does nothing, canHandleLock is
 * false, and canHandleComHub accepts any device.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

public abstract class AbstractComHubCommand extends UpdateCommand {

    @Override
    public final void executeLock(LockSession<?> lockSession) {
        // NOP implementation
    }

    @Override
    public boolean canHandleLock() {
        return false;
    }

    @Override
    public boolean canHandleComHub(Device<?> device) {
        return true;
    }
}
