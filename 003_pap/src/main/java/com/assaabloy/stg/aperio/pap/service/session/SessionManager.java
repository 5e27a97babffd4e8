/*
 * Runs the shared steps for opening and closing sessions with locks and communication hubs, while
 * each transport subclass supplies the connection hooks. Every start method does the same steps in
 * order: it calls the subclass init hook for the device, asks the session factory for a typed
 * session with a start timeout, starts it with the listener proxy, and returns it. If the hook
 * throws, no session is created. The factory owns the single transaction client, which every
 * session shares and which subclasses reach through getTransactionClient. Stopping delegates to
 * the session, and subclasses override the stop methods to add transport cleanup.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

/**
 * Type parameter binds each subclass to its own transaction client type, so getTransactionClient
 * returns it without a cast.
 */
public abstract class SessionManager<TransactionClientType extends TransactionClient<?,?>> {

    private final SessionFactory<TransactionClientType> sessionFactory;
    private final TimeWrapper defaultStartSessionTimeout;

    /**
     * The session timeout goes to every session the factory creates. The start timeout is kept
     * separately because online locks may use another value.
     */
    protected SessionManager(TransactionClientType transactionClient, TimeWrapper defaultStartSessionTimeout, TimeWrapper sessionTimeout) {
        this.sessionFactory = new SessionFactory<>(transactionClient, sessionTimeout);
        this.defaultStartSessionTimeout = defaultStartSessionTimeout;
    }

    public UnknownLockSession startUnknownLockSession(
            UnknownLock unknownLock,
            AperioSecurityKeysWrapper customerKey,
            ListenerProxy listenerProxy
    ) throws ServiceException {
        initUnknownLockCommunication(unknownLock);
        UnknownLockSession unknownLockSession = sessionFactory.createUnknownLockSession(unknownLock, customerKey, defaultStartSessionTimeout);
        unknownLockSession.start(listenerProxy);
        return unknownLockSession;
    }

    /**
     * Package-private hook: a subclass prepares the transport for the device before any session
     * exists.
     */
    abstract void initUnknownLockCommunication(UnknownLock unknownLock) throws ServiceException;


    public OfflineLockSession startOfflineLockSession(
            OfflineLock offlineLock,
            AperioSecurityKeysWrapper customerKey,
            ListenerProxy listenerProxy
    ) throws ServiceException {
        initOfflineLockCommunication(offlineLock, listenerProxy);
        OfflineLockSession offlineLockSession = sessionFactory.createOfflineLockSession(offlineLock, customerKey, defaultStartSessionTimeout);
        offlineLockSession.start(listenerProxy);
        return offlineLockSession;
    }

    /**
     * Only the offline-lock hook receives the listener proxy, which lets a subclass use it while
     * connecting.
     */
    abstract void initOfflineLockCommunication(OfflineLock offlineLock, ListenerProxy listenerProxy) throws ServiceException;


    public OnlineLockSession startOnlineLockSession(
            OnlineLock onlineLock,
            AperioSecurityKeysWrapper customerKey,
            ListenerProxy listenerProxy
    ) throws ServiceException {
        initOnlineLockCommunication(onlineLock);
        // Online locks are the only case where the start timeout comes from the subclass instead
        // of the default.
        OnlineLockSession onlineLockSession = sessionFactory.createOnlineLockSession(onlineLock, customerKey, getOnlineLockStartSessionTimeout(onlineLock));
        onlineLockSession.start(listenerProxy);
        return onlineLockSession;
    }

    abstract void initOnlineLockCommunication(OnlineLock onlineLock) throws ServiceException;

    /**
     * Lets a subclass choose the start timeout per online lock.
     */
    abstract TimeWrapper getOnlineLockStartSessionTimeout(OnlineLock onlineLock);

    public ComHubSession startComHubSession(
            ComHub comHub,
            AperioSecurityKeysWrapper customerKey,
            ListenerProxy listenerProxy
    ) throws ServiceException {
        initComHubCommunication(comHub);
        ComHubSession comHubSession = sessionFactory.createComHubSession(comHub, customerKey, defaultStartSessionTimeout);
        comHubSession.start(listenerProxy);
        return comHubSession;
    }

    abstract void initComHubCommunication(ComHub comHub) throws ServiceException;

    public IpComHubSession startIpComHubSession(
        IPComHub ipComHub,
        AperioSecurityKeysWrapper customerKey,
        ListenerProxy listenerProxy) throws ServiceException {
        // Uses the same hub hook as plain hubs, so a subclass that rejects hubs rejects IP hubs
        // too.
        initComHubCommunication(ipComHub);
        IpComHubSession ipComHubSession = sessionFactory.createIpComHubSession(ipComHub, customerKey, defaultStartSessionTimeout);
        ipComHubSession.start(listenerProxy);
        return ipComHubSession;
    }

    /**
     * The three stop methods only call stop on the session. Subclasses override them to release
     * the transport afterwards.
     */
    public void stopUnknownLockSession(DeviceSession<?> unknownLockSession) throws ServiceException {
        unknownLockSession.stop();
    }

    public void stopOfflineLockSession(DeviceSession<?>  offlineLockSession) throws ServiceException {
        offlineLockSession.stop();
    }

    public void stopOnlineDeviceSession(DeviceSession<?> onlineDeviceSession) throws ServiceException {
        onlineDeviceSession.stop();
    }

    /**
     * Each transport decides how to react after a communication failure with the device.
     */
    public abstract void handleConnectionError(Device<?> device);

    /**
     * Each transport defines how to reconnect and start the session again once the device has
     * rebooted into new firmware.
     */
    public abstract void restartSessionAfterFirmwareUpgrade(
            DeviceSession<?> deviceSession,
            ApCmdFwMcuIdentifier mcuIdentifier
    ) throws ServiceException;

    public final TransactionClientType getTransactionClient() {
        return sessionFactory.getTransactionClient();
    }

}
