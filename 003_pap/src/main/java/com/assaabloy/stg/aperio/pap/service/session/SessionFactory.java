/*
 * Builds every kind of device session around one transaction client and one session timeout, both
 * fixed when the factory is constructed. Callers supply only the device, the customer key and a
 * connect timeout on each call. Every create method passes the shared client first and the
 * factory's session timeout last. All sessions from one factory therefore share the client and the
 * same response-side timeout, and differ in device, key and connect timeout.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

/**
 * The type parameter lets getTransactionClient return the concrete client type the factory was
 * built with, not just TransactionClient.
 */
class SessionFactory<TransactionClientType extends TransactionClient<?, ?>> {

    private final TransactionClientType transactionClient;

    /**
     * Given to every created session as its last constructor argument. For the offline and online
     * lock sessions, that argument is the response timeout.
     */
    private final TimeWrapper sessionTimeout;

    SessionFactory(TransactionClientType transactionClient,
                   TimeWrapper sessionTimeout) {
        this.transactionClient = transactionClient;
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Unknown-lock sessions get the same client and session timeout as the others, so the offline
     * and online constructors that convert an unknown session keep them.
     */
    UnknownLockSession createUnknownLockSession(UnknownLock unknownLock,
                                                AperioSecurityKeysWrapper customerKey,
                                                TimeWrapper connectTimeout) {
        return new UnknownLockSession(transactionClient,
                                      unknownLock,
                                      customerKey,
                                      connectTimeout,
                                      sessionTimeout);
    }

    OfflineLockSession createOfflineLockSession(OfflineLock offlineLock,
                                                AperioSecurityKeysWrapper customerKey,
                                                TimeWrapper connectTimeout) {
        return new OfflineLockSession(transactionClient,
                                      offlineLock,
                                      customerKey,
                                      connectTimeout,
                                      sessionTimeout);
    }

    OnlineLockSession createOnlineLockSession(OnlineLock onlineLock,
                                              AperioSecurityKeysWrapper customerKey,
                                              TimeWrapper connectTimeout) {
        return new OnlineLockSession(transactionClient,
                                     onlineLock,
                                     customerKey,
                                     connectTimeout,
                                     sessionTimeout);
    }

    ComHubSession createComHubSession(ComHub comHub,
                                      AperioSecurityKeysWrapper customerKey,
                                      TimeWrapper connectTimeout) {
        return new ComHubSession(transactionClient,
                                 comHub,
                                 customerKey,
                                 connectTimeout,
                                 sessionTimeout);
    }

    IpComHubSession createIpComHubSession(IPComHub ipComHub,
                                          AperioSecurityKeysWrapper customerKey,
                                          TimeWrapper connectTimeout) {
        return new IpComHubSession(transactionClient,
                                   ipComHub,
                                   customerKey,
                                   connectTimeout,
                                   sessionTimeout);
    }

    /**
     * Returns the shared client itself, the same object every created session was given.
     */
    TransactionClientType getTransactionClient() {
        return transactionClient;
    }
}
