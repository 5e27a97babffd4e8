/*
 * Binds the generic SessionManager to the USB radio by creating a UsbRadioTransactionClient,
 * giving it to the base class with a ten-second session timeout, and building a UsbRadioSession on
 * the client the base class exposes. Offline locks, com hubs and online locks (through their
 * connection com hub) are paired through that UsbRadioSession. Unknown locks are rejected with
 * IllegalStateException. Stopping an online device session and handling a connection error both
 * unpair the device's connection device.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.transaction.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.service.session.challengeresponse.MutualChallengeResponseNegotiation;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UsbRadioSessionManager extends SessionManager<UsbRadioTransactionClient> {
    private static final Log LOGGER = LogFactory.getLog(UsbRadioSessionManager.class);
    private static final TimeWrapper SESSION_TIMEOUT = TimeWrapper.setSeconds(10);
    private static final String UNKNOWN_LOCK_ERROR_MESSAGE = "The USB radio can not be used for communication with unknown locks";

    private final UsbRadioSession usbRadioSession;

    public UsbRadioSessionManager() {
        super(new UsbRadioTransactionClient(), MutualChallengeResponseNegotiation.WAIT_FOR_NOT_BUSY_TIME, SESSION_TIMEOUT);
        usbRadioSession = new UsbRadioSession(getTransactionClient());
    }

    @Override
    void initUnknownLockCommunication(UnknownLock unknownLock) throws ServiceException {
        throw new IllegalStateException(UNKNOWN_LOCK_ERROR_MESSAGE);
    }

    @Override
    void initOfflineLockCommunication(OfflineLock offlineLock, ListenerProxy listenerProxy) throws ServiceException {
        usbRadioSession.pair(offlineLock, listenerProxy);
    }

    @Override
    void initOnlineLockCommunication(OnlineLock onlineLock) throws ServiceException {
        // An online lock is reached by pairing with the com hub it connects through, not with the
        // lock itself.
        initComHubCommunication(onlineLock.getConnectionDevice());
    }

    @Override
    TimeWrapper getOnlineLockStartSessionTimeout(OnlineLock onlineLock) {
        // The start timeout comes from the connection hub's lock access decision timeout rather
        // than the fixed session timeout.
        return onlineLock.getConnectionDevice().getLockAccessDecisionTimeOut().getLockTimeOutWrapper();
    }

    @Override
    void initComHubCommunication(ComHub comHub) throws ServiceException {
        usbRadioSession.pair(comHub);
    }

    @Override
    public void stopUnknownLockSession(DeviceSession<?> unknownLockSession) throws ServiceException {
        throw new IllegalStateException(UNKNOWN_LOCK_ERROR_MESSAGE);
    }

    @Override
    public void stopOnlineDeviceSession(DeviceSession<?> onlineDeviceSession) throws ServiceException {
        // The base class stops the session first; if that throws, the unpair below is skipped.
        super.stopOnlineDeviceSession(onlineDeviceSession);
        unpairConnectionDevice(onlineDeviceSession.getDevice());
    }

    private void unpairConnectionDevice(Device<?> device) throws ServiceException {
        usbRadioSession.unpair(device.getConnectionDevice());
    }

    @Override
    public void handleConnectionError(Device<?> device) {
        try {
            unpairConnectionDevice(device);
        } catch (ServiceException e) {
            LOGGER.warn("Failed to unpair the connection device.", e);
        }
    }

    @Override
    public void restartSessionAfterFirmwareUpgrade(DeviceSession<?> deviceSession, ApCmdFwMcuIdentifier mcuIdentifier) throws ServiceException {
        // Blocks until the device answers the ping configured for its MCU after the firmware
        // reset, and only then starts the session again.
        deviceSession.sendPingAndWaitForResponse(mcuIdentifier.getUsbRadioPingConfiguration(), "service-exception.waiting.for.device.reset.after.firmware-upgrade");
        deviceSession.start();
    }

    public UsbRadioSession getUsbRadioSession() {
        return usbRadioSession;
    }
}
