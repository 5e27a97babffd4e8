/*
 * Sends Aperio messages through a USB BLE dongle, collects the dongle's replies and callbacks, and
 * retries failed exchanges. Sending one message takes three reads: sendWithRetries transmits a
 * handle-tagged datagram, reads the dongle's immediate result, and waits for the send callback
 * with the same handle. It then waits for the UHF message callback and decodes or decrypts its
 * payload. Plain dongle commands go through sendAndVerify, which checks only the immediate result.
 * All traffic uses the shared data link, and the stored security session both encrypts outgoing
 * and decrypts incoming encrypted messages, so it must be set before any encrypted exchange.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.dongle;

import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResponseParser;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.error.exception.PlainMessageException;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleFrameHeader;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleSendDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbble.BleUhfMessageCallback;
import com.assaabloy.stg.aperio.pap.integration.usbble.UsbBleDataLink;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.FramePayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.HandleSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CompatibilityMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfResponse;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfResultKind;
import com.assaabloy.stg.aperio.pap.service.PacketLogger;
import com.assaabloy.stg.aperio.pap.service.securesession.SecuritySession;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import java.util.Arrays;

import org.tinylog.Logger;

public class BleMessageSession {

    /**
     * Total number of sends sendAndVerify makes before giving up; it has no bearing on the
     * allowedRetries argument of sendWithRetries.
     */
    private static final int maxRetries = 3;

    /**
     * Supplies a new handle for each send attempt, so each send callback can be matched to the
     * attempt that produced it.
     */
    private final HandleSource handleSource = new HandleSource();
    private final ResponseParser uhfRequester = new ResponseParser();

    private final UsbBleDataLink transport;
    private final Clock clock = new SystemClock();

    private final Sleeper sleeper = new Sleeper();

    /**
     * Starts as NONE; encrypted messages are refused until setSecuritySession stores a session for
     * which isUnknown is false.
     */
    private SecuritySession securitySession = SecuritySession.NONE;

    public BleMessageSession(UsbBleDataLink transport) {
        this.transport = transport;
    }

    /**
     * Turns any non-success result into an exception, which ends the current loop in each caller
     * instead of retrying it locally.
     */
    private static void checkResponse(UhfResponse response) {
        if (!response.isSuccess()) {
            throw new ApplicationException("Received error: " + response, "service-exception.unknown.error");
        }
    }

    /**
     * Makes up to allowedRetries + 1 attempts, each with a fresh handle and a fresh deadline. With
     * allowedRetries 2 the message is sent at most three times before UsbRadioTimeoutException is
     * thrown.
     */
    ReadAperioCommand sendWithRetries(
            UhfAddress target,
            TimeoutConfiguration configuredTimeout,
            int allowedRetries,
            ApCmdMsgId messageId,
            ApCmdDataType... messageParts
    ) {
        // A compatibility-mode datagram anywhere in the message swaps in the compatibility timeout
        // for the whole exchange. The pause between attempts still uses the configured value.
        TimeoutConfiguration timeout = resolveTimeout(configuredTimeout, messageParts);
        for (int attempt = 0; attempt <= allowedRetries; attempt++) {
            if (0 < attempt) {
                int retryNumber = attempt;
                Logger.warn(() -> "Retry number: " + retryNumber + " of " + allowedRetries);
            }

            // The deadline is taken per attempt, so awaitCallbackResult and the retry pause
            // measure time from this attempt's start.
            TimeWrapper deadline = TimeWrapper.deadlineFromConfigurationAt(timeout, clock);
            ApCmdU8 handle = handleSource.nextHandle();
            try {
                // Transmits the message and then reads the dongle's immediate result; the supplier
                // defers that read until after the bytes are written.
                sendMessage(messageId, handle, createUhfRequest(timeout), messageParts);

                // Second stage: the send callback whose handle matches this attempt reports
                // whether the radio delivered the message.
                UhfResponse response = awaitCallbackResult(deadline, timeout, handle);
                checkResponse(response);
                // The reply to an encrypted message is itself decrypted with the stored session;
                // otherwise only the BLE callback wrapper is removed.
                if (messageId.isEncrypted()) {
                    return decryptUhfMessage(timeout);
                }

                return waitForUhfCallback(timeout);
            } catch (PlainMessageException plainMessageException) {
                // Propagated at once, so this kind of failure is never retried.
                throw plainMessageException;
            } catch (ServiceException genericException) {
                Logger.warn(genericException, () -> "Timeout occurred while receiving message callback");
                // If the failure came before the deadline, wait before the next attempt; if the
                // deadline has already passed, the next attempt starts immediately.
                if (!deadline.isReached(clock)) {
                    sleeper.pause(configuredTimeout);
                }
            }
        }
        // Reached only after every attempt has ended in a ServiceException.
        throw new UsbRadioTimeoutException("Timeout while waiting for response");
    }

    /**
     * Captures the timeout so that sendUhfCommand can pick the queue to read from when sendMessage
     * invokes it.
     */
    private ResultSupplier<UhfResponse> createUhfRequest(TimeoutConfiguration timeout) {
        return () -> sendUhfCommand(timeout);
    }

    private TimeoutConfiguration resolveTimeout(TimeoutConfiguration configuredTimeout, ApCmdDataType[] messageParts) {
        if (Arrays.stream(messageParts).anyMatch(CompatibilityMode.class::isInstance)) {
            return TimeoutConfiguration.BLE_CHANGE_COMPATIBILITY_MODE_TIMEOUT;
        } else {
            return configuredTimeout;
        }
    }

    private void sendMessage(
            ApCmdMsgId messageId,
            ApCmdU8 handle,
            ResultSupplier<UhfResponse> resultSupplier,
            ApCmdDataType... messageParts
    ) {
        Logger.trace(() -> "Sending message " + messageId + " with handle " + handle);
        sendEncodedMessage(handle, messageId, messageParts);
        // The immediate result must succeed; a failure here throws before any callback is awaited.
        checkResponse(resultSupplier.get());
    }

    private UhfResponse sendUhfCommand(TimeoutConfiguration requestTimeout) {
        ReadAperioCommand receiveCmd;
        // Identity comparison with the constant: only the timeout that resolveTimeout substitutes
        // selects the response queue.
        if (TimeoutConfiguration.BLE_CHANGE_COMPATIBILITY_MODE_TIMEOUT == requestTimeout) {
            // Compatibility mode changes are read from the response queue.
            receiveCmd = receiveCompatibilityCommand();
        } else {
            receiveCmd = receiveCommand();
        }
        // Whichever queue was read, the reply is parsed as the result of the BLE send request.
        return uhfRequester.parseResponse(UhfRequestResponseId.BLE_SEND_MESSAGE, receiveCmd, UhfResultKind.UHF_RESULT);
    }

    /**
     * Reads send callbacks until one carries the given handle; callbacks left over from earlier
     * attempts are logged and skipped. Once the deadline has passed, the status of the last
     * callback read is returned even if its handle differs. Each read can itself throw on timeout.
     */
    private UhfResponse awaitCallbackResult(TimeWrapper deadline, TimeoutConfiguration timeoutTime, ApCmdU8 handle) {
        while (true) {
            ReadAperioCommand cb = waitForCallback(UhfRequestResponseId.BLE_SEND_MESSAGE_CALLBACK, timeoutTime);
            BleFrameHeader frame = new BleFrameHeader(cb);
            ApCmdU8 responseHandle = frame.getMessageType();
            UhfResponse response = UhfResultKind.toResponse(UhfResultKind.UHF_RESULT, frame.getStatus());

            if (!responseHandle.equals(handle)) {
                Logger.trace(() -> "Waited on handle " + handle + " but received handle " + responseHandle);
            }

            if (responseHandle.equals(handle) || deadline.isReached(clock)) {
                return response;
            }
        }
    }

    /**
     * Serialises the message id and datagrams into Aperio bytes and encrypts the whole payload
     * when the id is flagged as encrypted. sendRawMessage then wraps the result with the handle.
     */
    private void sendEncodedMessage(ApCmdU8 handle, ApCmdMsgId messageId, ApCmdDataType... datagrams) {
        PacketLogger.logOutgoing(PacketLogger.LogChannel.V3N, messageId, datagrams);

        byte[] payloadContent = ConvertToApCmd.create(messageId).appendDatagrams(datagrams).toApCmd();
        if (messageId.isEncrypted()) {
            if (!hasSecuritySession()) {
                throw new ServiceException("Security session is unknown, unable to encrypt message.");
            }
            sendRawMessage(handle, securitySession.encrypt(payloadContent));
        } else {
            sendRawMessage(handle, payloadContent);
        }
    }

    /**
     * Wraps the payload in a BLE send datagram tagged with the handle and writes it as one frame.
     */
    private void sendRawMessage(ApCmdU8 handle, byte[] request) {
        final byte[] bytes = new BleSendDatagram(handle, request).toApCmd().getBytes();
        transmit(bytes);
    }

    private void transmit(byte[] request) {
        transport.writeRaw(new FramePayload(request));
    }

    /**
     * Converts the configured timeout into an interval; waitForCallbackWithTimer passes its
     * interval straight through to the same loop.
     */
    ReadAperioCommand waitForCallback(UhfRequestResponseId expectedCommand, TimeoutConfiguration maxTimeout) {
        return waitForCallbackUntilTimeout(expectedCommand, TimeWrapper.fromConfigurationMillis(maxTimeout));
    }

    ReadAperioCommand waitForCallbackWithTimer(UhfRequestResponseId expectedCommand, TimeWrapper maxTimeout) {
        return waitForCallbackUntilTimeout(expectedCommand, maxTimeout);
    }

    /**
     * The loop body runs at least once, so even a zero interval gets one read. Messages with
     * another id are dropped with a warning, and a read that times out is logged before the loop
     * goes on, but an error response throws at once. If the interval elapses without the expected
     * id, UsbRadioTimeoutException is thrown.
     */
    ReadAperioCommand waitForCallbackUntilTimeout(UhfRequestResponseId expectedCommand, TimeWrapper timeout) {
        TimeWrapper endTime = TimeWrapper.deadlineFromInterval(timeout);
        do {
            try {
                ReadAperioCommand receiveCmd = receiveCommand();
                UhfRequestResponseId responseId = UhfRequestResponseId.fromRequestCommand(receiveCmd);
                PacketLogger.logResponse(PacketLogger.LogChannel.V3N, responseId, receiveCmd);

                // Throw exception if message is an error message instead of callback message.
                UhfResponse uhfResponse = responseId.getResponseId().toResponse();
                checkResponse(uhfResponse);

                PacketLogger.logCallback(PacketLogger.LogChannel.V3N, responseId);
                if (responseId == expectedCommand) {
                    return receiveCmd;
                } else {
                    Logger.warn(() -> "Expected " + expectedCommand + " but received " + responseId);
                }
            } catch (UsbRadioTimeoutException e) {
                Logger.error(e, () -> "Timeout while receiving message callback " + timeout);
            }
        } while (!endTime.hasPassed());
        throw new UsbRadioTimeoutException("Time out while waiting for callback response. Time to wait: " + timeout);
    }

    /**
     * Sends a plain dongle command without a handle and checks only the immediate result. A failed
     * result leads to a pause and a resend, up to maxRetries sends in total. Three failures mean
     * three sends and three pauses, followed by the exception from checkResponse; success on the
     * second send returns that reply.
     */
    ReadAperioCommand sendAndVerify(UhfRequestResponseId command, ApCmdDataType... datagrams) {
        int attemptCount = 0;
        ReadAperioCommand response;

        do {
            attemptCount++;
            Logger.debug(() -> "Sending " + command);
            transmit(ConvertToApCmd.create(command).appendDatagrams(datagrams).toApCmd());
            PacketLogger.logOutgoingCommand(PacketLogger.LogChannel.V3N, command, datagrams);

            response = receiveCommand();
            UhfResponse uhfResponse = uhfRequester.parseResponse(command, response, UhfResultKind.UHF_RESULT);

            // The pause also follows the last failed send, before the exception below is thrown.
            if (uhfResponse.isFailure()) {
                int retryCount = attemptCount;
                Logger.warn(() -> "Sleeping for " + TimeoutConfiguration.BLE_SLEEP_TIME_BETWEEN_SEND_RETRIES + ". Try: " + retryCount + " After unsuccessful send message " + command + ", Received " + uhfResponse);
                sleeper.pause(TimeoutConfiguration.BLE_SLEEP_TIME_BETWEEN_SEND_RETRIES);
            }

            // Leaves the loop on success or after the final allowed send; checkResponse then
            // throws only in the failure case.
            if (!uhfResponse.isFailure() || maxRetries <= attemptCount) {
                checkResponse(uhfResponse);
                return response;
            }
        } while (true);
    }

    private ReadAperioCommand receiveCommand() {
        return transport.receiveCommand();
    }

    /**
     * Compatibility-mode changes read their immediate result from the link's response queue rather
     * than its command queue.
     */
    private ReadAperioCommand receiveCompatibilityCommand() {
        return transport.receiveResponse();
    }

    /**
     * Waits for the UHF message callback and returns the Aperio command carried inside it, without
     * decryption.
     */
    ReadAperioCommand waitForUhfCallback(TimeoutConfiguration timeout) {
        return decodeUhfMessage(waitForCallback(UhfRequestResponseId.UHF_MESSAGE_CALLBACK, timeout));
    }

    ReadAperioCommand waitForUhfCallbackWithTimer(TimeWrapper deadline) {
        return decodeUhfMessage(waitForCallbackWithTimer(UhfRequestResponseId.UHF_MESSAGE_CALLBACK, deadline));
    }

    private ReadAperioCommand decodeUhfMessage(ReadAperioCommand response) throws ServiceException{
        BleUhfMessageCallback message = new BleUhfMessageCallback(response);
        return message.getPayloadCommand();
    }

    /**
     * Throws before reading anything when no session is set; otherwise it waits for the UHF
     * message callback and decrypts its payload.
     */
    ReadAperioCommand decryptUhfMessage(TimeoutConfiguration timeout) {
        if (!hasSecuritySession()) {
            throw new ServiceException("Security session is unknown, unable to decrypt message.");
        }
        return securitySession.decrypt(waitForUhfCallback(timeout));
    }

    void sendUhfRequest(UsbRadioListener request) {
        transport.send(request);
    }

    /**
     * Replaces the session used by every later encrypt and decrypt call.
     */
    void setSecuritySession(SecuritySession securitySession) {
        Logger.info(() -> "Setting security session: " + TextUtils.quote(securitySession));
        this.securitySession = securitySession;
    }

    /**
     * True when the stored session does not report itself as unknown; this check gates both
     * encryption and decryption.
     */
    boolean hasSecuritySession() {
        return !securitySession.isUnknown();
    }

    /**
     * Lets sendMessage run the immediate-result read lazily, after the message has been
     * transmitted.
     */
    @FunctionalInterface
    public interface ResultSupplier<T> {
        T get();
    }

}
