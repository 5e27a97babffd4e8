package com.assaabloy.stg.aperio.pap.service.lock;

import com.assaabloy.stg.aperio.pap.error.exception.ProcessTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.UsbRadio;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.ApCmdLockControlMessage;
import com.assaabloy.stg.aperio.pap.service.operation.SessionOperation;
import com.assaabloy.stg.aperio.pap.service.session.BaseLockSession;
import com.assaabloy.stg.aperio.pap.service.session.Session;

/**
 * Sends one fixed lock control message to a lock session.
 */
public class LockControlCommand<L extends BaseLockSession<?>> implements SessionOperation {
    private final ApCmdLockControlMessage lockMessage;

    public LockControlCommand(ApCmdLockControlMessage lockMessage) {
        this.lockMessage = lockMessage;
    }

    /**
     * Always returns null; Void exists only to fit the Object result of execute.
     */
    public Void sendLockControl(L lock, UsbRadio comHub) {
        try {
            // A ProcessTimeoutException is swallowed, so the caller cannot tell a timed-out
            // command from a delivered one; other exceptions propagate.
            lock.sendLockControl(lockMessage);
        } catch (ProcessTimeoutException e) {
            // A timeout is ignored here
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object execute(Session session, UsbRadio hub) {
        return sendLockControl((L) session, hub);
    }
}
