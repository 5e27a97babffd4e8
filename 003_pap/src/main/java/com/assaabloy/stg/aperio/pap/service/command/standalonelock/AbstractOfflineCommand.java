/*
 * Base for commands that only work on an offline lock session. executeLock checks the runtime type
 * of the session. It hands an OfflineLockSession to the subclass's executeOfflineLock and rejects
 * any other session with a HandledException before subclass code runs.
 */
package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * All offline command should extend this.
 */
public abstract class AbstractOfflineCommand extends AbstractLockCommand {

    @Override
    public void executeLock(LockSession<?> lockSession) throws ServiceException {
        if (lockSession instanceof OfflineLockSession) {
            executeOfflineLock((OfflineLockSession) lockSession);
        } else {
            // The message names the concrete command class and the device. The second argument is
            // a dotted key string.
            throw new HandledException("Attempt to send " + this.getClass().getSimpleName()
                    + " to " + lockSession.getDevice(), "command.offline.lock.invalid.session.type");
        }
    }

    /**
     * Subclasses put their send logic here and always receive an offline session.
     */
    public abstract void executeOfflineLock(OfflineLockSession offlineLockSession)
            throws ServiceException;

}
