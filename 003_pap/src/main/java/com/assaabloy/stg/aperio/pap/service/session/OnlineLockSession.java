/*
 * Session for online locks. It differs from the offline session only in supplying a fresh
 * LockResponseListener on every start, so the inherited start waits for a lockResponded event;
 * otherwise it adds just constructors.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.Optional;

public class OnlineLockSession extends LockSession<OnlineLock> {

    public OnlineLockSession(TransactionClient<?, ?> transactionClient,
                             OnlineLock onlineLock,
                             AperioSecurityKeysWrapper aperioSecurityKeysWrapper,
                             TimeWrapper connectTimeout,
                             TimeWrapper responseTimeout) {
        super(transactionClient,
              onlineLock,
              aperioSecurityKeysWrapper,
              connectTimeout,
              responseTimeout);
    }

    /**
     * Re-types an identified unknown lock as online. It reuses the unknown session's client, key
     * and timeouts, with the start-session timeout as connect timeout and the session timeout as
     * response timeout.
     */
    public OnlineLockSession(UnknownLockSession unknownLockSession) {
        super(unknownLockSession.getTransactionClient(),
              new OnlineLock(unknownLockSession.getDevice()),
              unknownLockSession.getCustomerKey(),
              unknownLockSession.getStartSessionTimeout(),
              unknownLockSession.getSessionTimeout());
    }

    @Override
    Optional<LockResponseListener> createLockResponseListener() {
        // A new instance on each call means the response flag always starts false for the start it
        // is created for.
        return Optional.of(new LockResponseListener());
    }
}
