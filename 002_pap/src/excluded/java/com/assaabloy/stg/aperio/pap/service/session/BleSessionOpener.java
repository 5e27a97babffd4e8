/*
 * Opens device sessions over Bluetooth Low Energy with a BleAdapter as the shared connector,
 * wrapped in a BleSessionAdapter. Every prepare hook does nothing, because connecting goes through
 * the wrapper. After a firmware upgrade, restartAfterUpgrade polls the adapter's scan result for
 * the device's MAC address. When the device reappears, it connects the adapter and then the
 * session.
 */
package com.assaabloy.stg.aperio.pap.service.session;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.lock.UnknownLock;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleDevice;
import com.assaabloy.stg.aperio.pap.integration.usbble.adapter.BleAdapter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.service.firmware.PingRetryConfig;
import com.assaabloy.stg.aperio.pap.service.mutualauth.state.SessionNegotiator;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.EventContext;

import java.util.Optional;

public class BleSessionOpener extends SessionOpener<BleAdapter> {

    private static final Duration pollInterval = SessionNegotiator.DEFAULT_TIMEOUT;
    private static final Duration zeroDelay = Duration.ofSeconds(0.0);
    private final BleSessionAdapter wrapper;
    private final EventContext pacer = new EventContext();

    public BleSessionOpener() {
        super(new BleAdapter(), SessionNegotiator.DEFAULT_TIMEOUT, zeroDelay);

        // getConnector reads from the session factory built in the superclass constructor. The
        // wrapper therefore shares that adapter and can only be built after super.
        this.wrapper = new BleSessionAdapter(getConnector());
    }

    @Override
    void prepareMainApplication(final UnknownLock device) {
    }

    @Override
    void prepareLock(final ComHub lock, final CompositeRadioListener listener) {
    }

    @Override
    void prepareStatus(final OnlineLock lock) {
    }

    @Override
    Duration timeoutFor(final OnlineLock lock) {
        return pollInterval;
    }

    @Override
    void prepareCommHub(final CommunicationHub commHub) {

    }

    @Override
    public void handleError(final Device lock) {

    }

    @Override
    public void restartAfterUpgrade(final AbstractDeviceSession<?> session, final McuFirmwareType firmwareType) {
        // The cast assumes the session holds a ConfigurableDevice, and any other device type
        // raises ClassCastException.
        ConfigurableDevice device = (ConfigurableDevice) session.getDevice();
        final ApCmdBleMacAddress macAddr = device.getMacAddress();

        PingRetryConfig retryConfig = firmwareType.getPingRetryConfig();

        // Waits for the device to come back up before the first scan. With 3 retries, the device
        // is looked for at most three times, and each miss is followed by one sleep.
        this.pacer.sleep(retryConfig.getWaitBeforeFirstPing());

        for (int i = 0; i < retryConfig.getNumberOfRetries(); i++) {
            final Optional<BleDevice> optionalLock = this.wrapper.findDevice(CompositeRadioListener.EMPTY, macAddr);

            if (optionalLock.isPresent()) {
                // A found device still gets one retry pause. The adapter connects before the
                // session so the session has a link to use.
                pacer.sleep(retryConfig.getSleepBetweenRetries());

                this.wrapper.connectTo(macAddr);

                session.connect();

                return;
            } else {
                this.pacer.sleep(retryConfig.getSleepBetweenRetries());
            }
        }

        // Reached only after every scan missed. If the retry count is zero or less, this happens
        // straight after the initial wait.
        throw new ServiceException(
            "Failed to restart session with " + device.getMacAddress() + " after firmware upgrade",
            "service-exception.waiting.for.device.reset.after.firmware-upgrade");
    }

    public BleSessionAdapter getWrapper() {
        return this.wrapper;
    }
}
