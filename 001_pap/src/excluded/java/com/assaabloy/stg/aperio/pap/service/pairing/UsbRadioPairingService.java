/*
 * Sets up sessions through the USB radio, using UhfPairingService for the radio-level pairing.
 * Each prepareSession variant shuts down the client before pairing a ComHub or associating an
 * offline lock. Online locks are reached through their ComHub. Unknown locks and disconnect are
 * rejected with IllegalStateException. When a session finishes or a connection error occurs, the
 * device's snapshot is disassociated; during an error, a ServiceException from that step is only
 * logged.
 */
package com.assaabloy.stg.aperio.pap.service.pairing;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.UnknownLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioListenerHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.session.UsbRadioTransactionClient;
import com.assaabloy.stg.aperio.pap.service.handshake.SessionNegotiator;

import org.tinylog.Logger;

public class UsbRadioPairingService extends AbstractSession<UsbRadioTransactionClient> {
    /**
     * Passed to the base constructor as the second deadline, next to
     * SessionNegotiator.SESSION_TIMEOUT.
     */
    private static final TimeWrapper timeout2 = TimeWrapper.fromSeconds(10.0);

    private static final String unsupportedMessage = "The USB radio can not be used for communication with unknown locks";
    /**
     * Field initializers run after the super constructor returns, so getClient() already holds the
     * client created there.
     */
    private final UhfPairingService pairingDelegate = new UhfPairingService(getClient());

    public UsbRadioPairingService() {
        super(new UsbRadioTransactionClient(), SessionNegotiator.SESSION_TIMEOUT, timeout2);
    }

    @Override
    void prepareSession(UnknownLock lock) {
        throw new IllegalStateException(unsupportedMessage);
    }

    @Override
    void prepareSession(OfflineLock lock, RadioListenerHub listener) {
        resetConnection();
        pairingDelegate.associate(lock, listener);
    }

    @Override
    void prepareSession(OnlineLock lock) {
        resetConnection();
        // Goes through the ComHub overload, which shuts down the client again before pairing the
        // lock's hub.
        prepareSession(lock.getComHub());
    }

    @Override
    TimeWrapper timeoutFor(OnlineLock lock) {
        // The deadline comes from the hub's lock access decision timeout, not from this class's
        // fixed values.
        return lock.getComHub().getLockAccessDecisionTimeOut().toDeadline();
    }

    @Override
    void prepareSession(ComHub target) {
        resetConnection();
        pairingDelegate.pair(target);
    }

    private void resetConnection() {
        getClient().shutdown();
    }

    @Override
    public void disconnect(AbstractDeviceSession<?> sessionToStop) {
        throw new IllegalStateException(unsupportedMessage);
    }

    @Override
    public void finish(AbstractDeviceSession<?> result) {
        // The base finish runs first, then the finished device is disassociated; the device must
        // be a DeviceInfo or the cast throws.
        super.finish(result);
        supportsDesfire((DeviceInfo) result.getDevice());
    }

    private void supportsDesfire(DeviceInfo deviceInfo) {
        pairingDelegate.disassociate(deviceInfo.snapshot());
    }

    @Override
    public void onConnectionError(DeviceInfo device) {
        try {
            supportsDesfire(device);
        } catch (ServiceException e) {
            Logger.warn(e, "Failed to unpair the connection device.");
        }
    }

    @Override
    public void restartSession(AbstractDeviceSession<?> session, McuFirmwareType mcuFirmwareType) {
        // Reads the firmware type's upgrade retry parameter, failing with the given message key,
        // and then reconnects the same session.
        session.readParameterOrFail(mcuFirmwareType.getUpgradeRetryConfig(), "service-exception.waiting.for.device.reset.after.firmware-upgrade");
        session.connect();
    }

    public UhfPairingService getPairingDelegate() {
        return pairingDelegate;
    }
}
