/*
 * Base for update commands whose runOnLock is sealed to throw an unsupported-operation exception;
 * by default isApplicableTo rejects every device. UpdateCommandFactory casts credential commands
 * to this type before wrapping them.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;

public abstract class AbstractLockCommand extends UpdateCommand {
    @Override
    public final void runOnLock(ComHubService lock) {
        throw Exceptions.unsupportedOperation();
    }

    @Override
    public boolean isApplicableTo(Device ignored) {
        return false;
    }
}
