package com.assaabloy.stg.aperio.pap.service.lock;

import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.service.operations.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;

/**
 * Sends one fixed lock control message to a lock session.
 */
public class LockControlCommand<L extends LockSession<?>> implements SessionOperation<L, Void> {
    private final ApCmdLockControlMessage lockMessage;

    public LockControlCommand(ApCmdLockControlMessage lockMessage) {
        this.lockMessage = lockMessage;
    }

    /**
     * Always returns null; Void exists only to fit the result of execute.
     */
    public Void sendLockControl(L lock, ProgressListener progressListener) throws ServiceException {
        try {
            // A CommunicationTimeoutException is swallowed, so the caller cannot tell a timed-out
            // command from a delivered one; other exceptions propagate.
            lock.sendLockControl(lockMessage);
        } catch (CommunicationTimeoutException e) {
            // A timeout is ignored here
        }
        return null;
    }

    @Override
    public Void execute(L session, ProgressListener progressListener) throws ServiceException {
        return sendLockControl(session, progressListener);
    }
}
