/*
 * Sends commands to the USB radio's UHF interface and collects the replies that belong to them.
 * sendAndReceive wraps a message in a send-message frame with a fresh handle. It checks the
 * radio's immediate result, waits for the callback that carries the same handle, and then reads
 * the message callback, decrypting it when the message id is encrypted. receiveOfType acknowledges
 * every frame it reads and sets aside stray callbacks in a buffer, which later calls search first.
 * sendAndValidate and unpair talk to the radio directly without handles; unpair uses its own
 * QueuedReceiver to tell the unpair result apart from the event that follows it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.session;

import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.ResponseParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.error.exception.PlainMessageException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.HandleSequence;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdMsgId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMessageType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfResult;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfCallbackMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfSendMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.a.a.UhfMessageCallback;
import com.assaabloy.stg.aperio.pap.service.PacketLogger;
import com.assaabloy.stg.aperio.pap.service.PacketLogger.LogChannel;
import com.assaabloy.stg.aperio.pap.service.securesession.SecuritySession;
import com.assaabloy.stg.commons.util.Clock;
import com.assaabloy.stg.commons.util.SystemClock;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.tinylog.Logger;

/**
 * Collection of message sending and receiving methods on the core UHF api.
 * State of message handles is kept internally to ensure that any response with
 * an invalid handle is ignored.
 */
class UhfMessenger {
    /**
     * Wait used between retries of an unsuccessful send.
     */
    private static final TimeWrapper RETRY_DELAY = TimeWrapper.setMilliseconds(200L);

    /**
     * Maximum number of attempts when sending a command.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Each sendAndReceive attempt takes a new handle, so a callback left over from an earlier
     * attempt does not match in waitForCallback.
     */
    private final HandleSequence handles = new HandleSequence();
    private final ResponseParser uhfResults = new ResponseParser();
    private final UsbRadioDataLink transport;
    private final Clock clock = new SystemClock();
    private final Sleeper waiter = new Sleeper();

    /**
     * Retaining messages that come at unexpected sequences from the radio to avoid losing them.
     */
    private final Queue<ReadAperioCommand> unexpectedBuffer = new LinkedList<>();
    /**
     * Starts as NONE; encrypted message ids can only be sent or received after setSecuritySession
     * supplies a session that hasSecuritySession accepts.
     */
    private SecuritySession securitySession = SecuritySession.NONE;

    UhfMessenger(UsbRadioDataLink transport) {
        this.transport = transport;
    }

    /**
     * Throws for any non-success result, which stops the caller's current step.
     */
    private static void checkSuccess(UhfResult result) {
        if (!result.isSuccess()) throw new ApplicationException("Received error: " + result, "service-exception.unknown.error");
    }

    ReadAperioCommand sendAndReceive(UhfAddress address,
                                     TimeoutConfiguration timeout,
                                     int maxHealthRetries,
                                     ApCmdMsgId messageId,
                                     ApCmdDataType... datagrams) {

        // The bound is inclusive, so maxHealthRetries of 2 gives attempts 0, 1 and 2, three sends
        // in all.
        for (int attempt = 0; attempt <= maxHealthRetries; attempt++) {
            if (attempt > 0) {
                final int retry = attempt;
                Logger.warn(() -> "Retry number: " + retry + " of " + maxHealthRetries);
            }

            // Recomputed for each attempt, so every retry gets the full timeout.
            var deadline = TimeWrapper.deadlineFromConfigurationAt(timeout, clock);

            var handle = handles.next();

            try {
                // The radio's immediate UHF result is checked inside sendMessage. A send or callback
                // that fails with a ServiceException (e.g. a timeout) is retried by the catch below.
                sendMessage(address, messageId, handle, this::sendUhfResult, datagrams);

                var callback = waitForCallback(deadline, timeout, handle);

                checkSuccess(callback);
                if (messageId.isEncrypted()) {
                    return receiveDecrypted(timeout);
                } else {
                    return receiveMatching(timeout);
                }
            } catch (ServiceException exception) {
                Logger.error(exception, () -> "Error occurred while receiving message callback");

                // PlainMessageException ends the whole call at once; other ServiceExceptions fall
                // through to another attempt.
                if (exception instanceof PlainMessageException) {
                    throw exception;
                }

                // Pauses only while this attempt's deadline has not passed; once it has, the next
                // attempt starts straight away.
                if (!deadline.isReached(clock)) {
                    waiter.pause(timeout);
                }
            }
        }
        // Reached only after every attempt has thrown a non-plain ServiceException.
        throw new UsbRadioTimeoutException("Timeout while waiting for response");
    }

    /**
     * The provider reads the radio's immediate result after the frame is sent; sendAndReceive
     * passes sendUhfResult, and a failing result throws here before any callback is awaited.
     */
    private void sendMessage(UhfAddress address,
                             ApCmdMsgId messageId,
                             ApCmdU8 handle,
                             Provider<UhfResult> provider,
                             ApCmdDataType... datagrams) {
        Logger.trace(() -> "Sending message " + messageId + " with handle " + handle);

        sendEncoded(address, handle, messageId, datagrams);

        checkSuccess(provider.get());
    }

    /**
     * Reads the next frame from the transport as is and parses it as the UHF_RESULT of a
     * UHF_SEND_MESSAGE; it does not look in unexpectedBuffer.
     */
    private UhfResult sendUhfResult() {
        var result = receiveCommand();
        return uhfResults.parseResponse(UhfRequestResponseId.UHF_SEND_MESSAGE, result, UhfMessageType.UHF_RESULT);
    }

    /**
     * Waits for the send message callback carrying the given handle, or until the deadline is reached.
     */
    private UhfResult waitForCallback(TimeWrapper deadline, TimeoutConfiguration config, ApCmdU8 handle) {
        // Each pass is a full receiveOfType call, which throws if no callback arrives in time. A
        // callback with another handle is dropped and the wait repeats, unless the deadline has
        // passed; then that callback's result is returned anyway.
        while (true) {
            var callbackCommand = receiveOfType(UhfRequestResponseId.UHF_SEND_MESSAGE_CALLBACK, config);
            var parser = new UhfCallbackMessage(callbackCommand);

            var callbackHandle = parser.getHandle();
            var result = UhfMessageType.toResult(UhfMessageType.UHF_RESULT, parser.getResultCode());

            if (!callbackHandle.equals(handle)) {
                Logger.warn(() -> "Waited on handle " + handle + " but received handle " + callbackHandle);
            }

            if (callbackHandle.equals(handle) || deadline.isReached(clock)) {
                return result;
            }
        }
    }

    /**
     * Convenience method for datagram->{@link ApCmdPayload}.
     */
    private void sendEncoded(UhfAddress address, ApCmdU8 handle, ApCmdMsgId messageId, ApCmdDataType... datagrams) {
        PacketLogger.logOutgoing(LogChannel.USB_RADIO_DEVICE, messageId, datagrams);
        // The complete body is built in plain form first and, for encrypted ids, encrypted as a
        // whole before being wrapped in the frame.
        var message = ConvertToApCmd.create(messageId)
                                  .appendDatagrams(datagrams)
                                  .toApCmd();

        if (messageId.isEncrypted()) {
            if (!hasSecuritySession()) {
                throw new ServiceException("Security session is unknown, can't encrypt message.");
            } else {
                sendFrame(address, handle, securitySession.encrypt(message));
            }
        } else {
            sendFrame(address, handle, message);
        }
    }

    private void sendFrame(UhfAddress address, ApCmdU8 handle, byte[] message) {
        var frame = new UhfSendMessage(address.getValue(), handle, message);
        sendRaw(frame.encode().toApCmd());
    }

    private void sendRaw(byte[] message) {
        transport.send(new UhfPayload(message));
    }

    ReadAperioCommand receiveOfType(UhfRequestResponseId expectedId, TimeoutConfiguration config) {
        return receiveOfType(expectedId, TimeWrapper.fromConfigurationMillis(config));
    }

    /**
     * The deadline is turned into an end point once, so the hardware loop below shares one time
     * budget over all its reads.
     */
    private ReadAperioCommand receiveOfType(UhfRequestResponseId expectedId, TimeWrapper deadline) {
        TimeWrapper startTime = TimeWrapper.deadlineFromInterval(deadline);
        // Try to parse any waiting messages first
        var it = unexpectedBuffer.iterator();
        // Buffered messages are searched first; the oldest match is removed and returned without
        // another read.
        while (it.hasNext()) {
            var command = it.next();
            if (callbackTypeOf(command) == expectedId) {
                it.remove();
                Logger.debug(() -> "Found expected message " + expectedId + " in buffer");
                return command;
            }
        }
        // Read from hardware until timeout
        do {
            try {
                var command = receiveCommand();
                var callbackId = callbackTypeOf(command);
                PacketLogger.logResponse(LogChannel.USB_RADIO_DEVICE, callbackId, command);

                // Every frame read here is acknowledged before its type is checked, including ones
                // that are then buffered or ignored; buffered ones are not acknowledged again when
                // taken later.
                sendRaw(callbackId.getResponseId().toApCmd());
                PacketLogger.logOutgoing(LogChannel.USB_RADIO_DEVICE, callbackId);
                // Is the callback what we were waiting for?
                if (callbackId == expectedId) {
                    return command;
                } else {
                    // Only the two callback types are kept; any other unexpected type is dropped
                    // after its acknowledgement.
                    if (isBufferable(callbackId)) {
                        unexpectedBuffer.add(command);
                        Logger.warn(() -> "Expected " + expectedId + " but received " + callbackId + ", buffered for later");
                    } else {
                        Logger.warn(() -> "Received unexpected message type " + callbackId + ", ignoring");
                    }
                }
            } catch (UsbRadioTimeoutException exception) {
                Logger.error(exception, () -> "Timeout while receiving message callback.");
            }
        } while (!startTime.hasPassed());
        Logger.debug("Time out while waiting for callback response. Time to wait: " + deadline);
        throw new UsbRadioTimeoutException("Time out while waiting for callback response. Time to wait: " + deadline);
    }

    private boolean isBufferable(UhfRequestResponseId callbackId) {
        return callbackId == UhfRequestResponseId.UHF_SEND_MESSAGE_CALLBACK || callbackId == UhfRequestResponseId.UHF_MESSAGE_CALLBACK;
    }

    /**
     * Bit 15 of the first 16-bit field picks the parser: for example 0x8001 is read as a response
     * command, 0x0001 as a request command.
     */
    private UhfRequestResponseId callbackTypeOf(ReadAperioCommand command) throws ServiceException{
        int msbMask = 0x8000;
        var callbackType = command.copy().readU16().intValue();
        if ((callbackType & msbMask) != 0) {
            return UhfRequestResponseId.fromResponseCommand(command);
        }
        return UhfRequestResponseId.fromRequestCommand(command);
    }

    /**
     * Sends the raw command with no handle or address and reads the next frame as its reply. While
     * the parsed result asks for a retry, it waits RETRY_DELAY and resends, up to MAX_RETRIES
     * sends in all; the last result must be a success.
     */
    ReadAperioCommand sendAndValidate(UhfMessageType expected, UhfRequestResponseId commandId, ApCmdDataType... datagrams) {
        int retryCount = 0;
        UhfResult result;
        ReadAperioCommand response;
        do {
            retryCount++;
            final int iteration = retryCount;
            Logger.debug(() -> "Sending " + commandId);
            sendRaw(ConvertToApCmd.create(commandId).appendDatagrams(datagrams).toApCmd());
            PacketLogger.logOutgoing(LogChannel.USB_RADIO, commandId, datagrams);
            response = receiveCommand();

            result = uhfResults.parseResponse(commandId, response, expected);
            final UhfResult attemptResult = result;
            if (result.shouldRetry()) {
                Logger.warn(() -> "Sleeping for " + RETRY_DELAY + ". Try: " + iteration + " After unsuccessful send message " + commandId + ", Received " + attemptResult);
                waiter.sleepWithContext(RETRY_DELAY, "Communication -> sendAndValidateCallbackAndCheckSuccess");
            }
        } while (result.shouldRetry() && MAX_RETRIES > retryCount);
        checkSuccess(result);
        return response;
    }

    private ReadAperioCommand receiveCommand() {
        return transport.receive();
    }

    // todo: check length of payload field, could check that the payload is a datagram
    ReadAperioCommand receiveMatching(TimeoutConfiguration config) {
        return extractPayload(receiveOfType(UhfRequestResponseId.UHF_MESSAGE_CALLBACK, config));
    }

    ReadAperioCommand receiveMatching(TimeWrapper timeout) {
        return extractPayload(receiveOfType(UhfRequestResponseId.UHF_MESSAGE_CALLBACK, timeout));
    }

    private ReadAperioCommand extractPayload(ReadAperioCommand callback) throws ServiceException{
        var parser = new UhfMessageCallback(callback);
        return parser.getPayload(); // todo: Yet another datagram copy...
    }

    /**
     * Decrypts the payload of the next message callback, so a session must be set before an
     * encrypted exchange.
     */
    ReadAperioCommand receiveDecrypted(TimeoutConfiguration config) {
        if (!hasSecuritySession()) {
            throw new ServiceException("Security session is unknown, can't decrypt message.");
        } else {
            return securitySession.decrypt(receiveMatching(config));
        }
    }

    void setListener(UsbRadioListener listener) {
        transport.setListener(listener);
    }

    void setSecuritySession(SecuritySession session) {
        Logger.trace(() -> "Setting security session: " + session);
        this.securitySession = session;
    }

    boolean hasSecuritySession() {
        return !securitySession.isUnknown();
    }

    /**
     * Resets the transport's sequence state and drops buffered callbacks, so nothing from before
     * the reset is matched later.
     */
    void resetAndClear() {
        transport.resetSequences();
        clearUnexpectedBuffer();
    }

    void clearUnexpectedBuffer() {
        unexpectedBuffer.clear();
        Logger.debug(() -> "Cleared unexpected message buffer");
    }

    /**
     * Passes the packet to the transport's transmit method, which can throw IOException, instead
     * of send.
     */
    public void transmit(byte[] packet) throws IOException {
        transport.transmit(new UhfPayload(packet));
    }

    /**
     * Sends an unpair request and waits for its result and the following event or send message callback.
     */
    ReadAperioCommand unpair(ApCmdDataType... datagrams) {
        // Inclusive bound: maxRetries of 3 gives four attempts.
        final int maxRetries = 3;
        // A receiver of its own keeps unpair traffic apart from unexpectedBuffer; it is cleared at
        // the start of each attempt.
        QueuedReceiver queuedReceiver = new QueuedReceiver(transport);

        for (int attempt = 0; attempt <= maxRetries; attempt++) {
            queuedReceiver.clear();
            if (attempt > 0) {
                final int retry = attempt;
                Logger.warn(() -> "Retry number: " + retry + " of " + maxRetries);
            }
            QueuedReceiver.QueuedResponse firstUnpairResponse;
            try {
                sendRaw(ConvertToApCmd.create(UhfRequestResponseId.UHF_UNPAIR).appendDatagrams(datagrams).toApCmd());
                // Only failures while sending or awaiting the first reply are retried; a failing
                // result or an error while awaiting the second reply ends the call.
                firstUnpairResponse = queuedReceiver.receive(Collections.singletonList(UhfRequestResponseId.UHF_UNPAIR));
            } catch (ServiceException exception) {
                Logger.error(exception, "Failed to send/receive unpair");
                continue;
            }

            checkSuccess(uhfResults.parseResponse(UhfRequestResponseId.UHF_UNPAIR, firstUnpairResponse.readCommand, UhfMessageType.UHF_RESULT));

            // Either an event callback or a send message callback completes the unpair.
            List<UhfRequestResponseId> unpairResponseIds = Arrays.asList(UhfRequestResponseId.UHF_EVENT_CALLBACK, UhfRequestResponseId.UHF_SEND_MESSAGE_CALLBACK);

            QueuedReceiver.QueuedResponse secondUnpairResponse =
                queuedReceiver.receive(unpairResponseIds);

            // Advances the command past its first 16-bit field, so the returned event command and
            // the callback parser both start after it.
            secondUnpairResponse.readCommand.readU16();
            if (secondUnpairResponse.responseId == UhfRequestResponseId.UHF_EVENT_CALLBACK) {
                Logger.debug(() -> "Unpair using event callback ");
                return secondUnpairResponse.readCommand;
            } else if (secondUnpairResponse.responseId == UhfRequestResponseId.UHF_SEND_MESSAGE_CALLBACK) {
                Logger.debug(() -> "Unpair using send message callback");
                var parsedSecondUnpairResponse = new UhfCallbackMessage(secondUnpairResponse.readCommand);
                Logger.trace(() -> "Received callback with handle: " + parsedSecondUnpairResponse.getHandle() + " result:" + parsedSecondUnpairResponse.getResultCode());
                // The send message callback path returns null, so callers must accept null as a
                // finished unpair.
                return null;
            } else {
                Logger.error(() -> "Received a unhandled Unpair response: " + secondUnpairResponse.responseId);
                throw new ServiceException("Unknown response during unpair");
            }
        }
        throw new UsbRadioTimeoutException("Time out while waiting for response.");
    }

    @FunctionalInterface
    public interface Provider<T> {
        T get();
    }
}
