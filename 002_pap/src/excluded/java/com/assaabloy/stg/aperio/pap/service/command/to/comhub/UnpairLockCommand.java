/*
 * Command for a communication hub session, built around one online lock; running it passes that
 * lock to the session's readAdlDevices. The name is a fixed key, and the success and failure texts
 * come from localized message keys.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.command.AbstractComHubCommand;

public final class UnpairLockCommand extends AbstractComHubCommand {
    private static final long serialVersionUID = 8982169340681697708L;
    /**
     * Not null-checked by the constructor; it is passed to the session unchanged.
     */
    private final OnlineLock lock;

    public UnpairLockCommand(final OnlineLock lock) {
        this.lock = lock;
    }

    @Override
    public void runOnLock(ComHubService session) {
        session.readAdlDevices(lock);
    }

    @Override
    public String getName() {
        return "unpair.device.from.comhub";
    }

    @Override
    public String getSuccessMessage() {
        return Messages.localeHolder.getMessage("command.unpair.device.succeeded");
    }

    @Override
    public String getFailureMessage() {
        return Messages.localeHolder.getMessage("command.unpair.device.failed");
    }
}
