/*
 * Drives a USB BLE dongle as an Aperio transaction client. It handles dongle control commands
 * (init, pair, unpair, scan) and lock message exchanges, delegating all of them to one
 * BleMessageSession bound to the data link the base class holds. Each control command is sent and
 * its immediate result checked; for pair, unpair and scan, the matching callback is then read and
 * decoded. Lock traffic goes through the overridden send and read hooks, and setState must store a
 * security session before encrypted messages or receive are used.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.dongle;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.integration.AbstractAperioTransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbble.datagram.BleUhfScanCb;
import com.assaabloy.stg.aperio.pap.integration.usbble.UsbBleDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.callback.event.UhfEventDecoder;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingContext;
import com.assaabloy.stg.aperio.pap.service.securesession.SecuritySession;

import org.tinylog.Logger;

public class BleUhfDongle extends AbstractAperioTransactionClient<PairingContext, UsbBleDataLink> {

    private final Sleeper sleeper = new Sleeper();
    /**
     * Wraps the same data link passed to the superclass, so session reads and writes use that one
     * connection.
     */
    private final BleMessageSession session;

    public BleUhfDongle() {
        super(new UsbBleDataLink());
        // getDelegate is called after super has stored the new link, so the session wraps that
        // instance.
        this.session = new BleMessageSession(getDelegate());
    }

    public void initialize() {
        Logger.debug(() -> "Execute uhfInit to initialize the BLE-dongle");
        sendCommand(UhfRequestResponseId.UHF_INIT);
    }

    /**
     * Throws before sending when the address is null. The pair event callback gets its own
     * pair-specific timeout, and a ServiceException is thrown unless the decoded event is PAIRED.
     */
    public void pair(ApCmdBleMacAddress macAddress) {
        Validate.notNull(macAddress, "BLE MAC address may not be null!");

        Logger.debug(() -> "Waiting for pairing with " + macAddress);

        sendCommand(UhfRequestResponseId.UHF_PAIR, macAddress);

        UhfEventDecoder message = new UhfEventDecoder(receivePairCallback());

        expectEqual(UhfRequestResponseId.PAIRED, message.decode());
    }

    public void unpair() {
        Logger.debug(() -> "Unpairing BLE device");
        sendCommand(UhfRequestResponseId.UHF_UNPAIR);
        // Unpair uses the general callback timeout; any decoded event other than UNPAIRED throws.
        UhfEventDecoder message = new UhfEventDecoder(receiveCallback(UhfRequestResponseId.UHF_EVENT_CALLBACK));
        expectEqual(UhfRequestResponseId.UNPAIRED, message.decode());
    }

    public BleUhfScanCb scanForDevices() {
        Logger.info(() -> "Starting scan for advertising v3n devices");
        sendCommand(UhfRequestResponseId.UHF_SCAN);
        // Pauses for the scan sleep time before reading the scan callback, so the callback timeout
        // starts only after that pause.
        sleeper.pause(TimeoutConfiguration.BLE_SLEEP_TIME_AFTER_SCAN);
        BleUhfScanCb response = new BleUhfScanCb(receiveCallback(UhfRequestResponseId.UHF_SCAN_CALLBACK));
        Logger.trace(() -> "Number of advertising v3n devices found during scan: " + response.getDeviceCount());
        return response;
    }

    @Override
    public ReadAperioCommand sendAndReceive(UhfAddress target, ApCmdMsgId messageId, ApCmdDataType... messageParts) {
        // Fills in the BLE callback timeout and hands off to the superclass overload that takes
        // one.
        return sendAndReceive(target, TimeoutConfiguration.BLE_CALLBACK_RESPONSE_TIMEOUT, messageId, messageParts);
    }

    private ReadAperioCommand receiveCallback(UhfRequestResponseId expectedCommand) {
        return session.waitForCallback(expectedCommand, TimeoutConfiguration.BLE_CALLBACK_RESPONSE_TIMEOUT);
    }

    private ReadAperioCommand receivePairCallback() {
        return session.waitForCallback(UhfRequestResponseId.UHF_EVENT_CALLBACK, TimeoutConfiguration.BLE_UHF_PAIR_CALLBACK_TIMEOUT);
    }

    /**
     * Makes up to three sends and throws if the dongle's immediate result still fails.
     */
    protected void sendCommand(UhfRequestResponseId command, ApCmdDataType... data) {
        session.sendAndVerify(command, data);
    }

    /**
     * Compares the decoded value with the expected one and throws a ServiceException naming both
     * when they differ.
     */
    protected <T extends Enum<?>> void expectEqual(T expected, T actual) {
        if (!actual.equals(expected)) {
            throw new ServiceException("Request failed. Expected: " + TextUtils.bracket(expected) + ", received: " + TextUtils.bracket(actual));
        }
    }

    @Override
    protected ReadAperioCommand send(
            UhfAddress target,
            TimeoutConfiguration requestTimeoutMs,
            int maxRetries,
            ApCmdMsgId messageId,
            ApCmdDataType... messageParts
    ) {
        // maxRetries counts extra attempts, so the message may be sent up to maxRetries + 1 times.
        return session.sendWithRetries(target, requestTimeoutMs, maxRetries, messageId, messageParts);
    }

    @Override
    public ReadAperioCommand receive() {
        // Decrypts with the default callback timeout, so it throws when no security session has
        // been set.
        return session.decryptUhfMessage(TimeoutConfiguration.DEFAULT_CALLBACK_TIMEOUT);
    }

    @Override
    public ReadAperioCommand read(TimeoutConfiguration timeoutTime) {
        // Both read overloads return the decoded callback payload without decrypting it.
        return session.waitForUhfCallback(timeoutTime);
    }

    @Override
    public ReadAperioCommand read(TimeWrapper maxTimeout) {
        return session.waitForUhfCallbackWithTimer(maxTimeout);
    }

    public void sendUhfRequest(UsbRadioListener request) {
        session.sendUhfRequest(request);
    }

    @Override
    public void setState(SecuritySession securitySession) {
        session.setSecuritySession(securitySession);
    }

    @Override
    public boolean isSessionInvalid() {
        // Returns hasSecuritySession unchanged: true when the stored session is not unknown.
        return session.hasSecuritySession();
    }

}
