/*
 * Buffers messages read from the USB radio data link that do not match the ids a caller is waiting
 * for, so that a later receive call with different ids can still pick them up. Each receive call
 * first looks in the queue and then reads from the transport, up to three reads. Messages that are
 * not responses (their 16-bit command field is at most 255) are acknowledged only when they are
 * handed to a caller, not when they are queued. One instance serves one related set of exchanges,
 * such as an unpair request and the event that follows it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.session;

import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfRequestResponseId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.UsbRadioDataLink;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.tinylog.Logger;
import org.tinylog.Supplier;

/**
 * Message queue for received messages. Create one for each set of message handling operations; receiving the unpair
 * message and corresponding event is one such example.
 */
public class QueuedReceiver {
    /**
     * Kept in arrival order, so findQueued hands out the oldest matching message first.
     */
    private final Collection<QueuedResponse> queue = new LinkedList<>();
    private final UsbRadioDataLink transport;

    public QueuedReceiver(UsbRadioDataLink transport) {
        this.transport = transport;
    }

    /**
     * Drops buffered messages without acknowledging them; unpair calls this at the start of each
     * attempt so stale messages from a failed attempt are not reused.
     */
    public void clear() {
        queue.clear();
    }

    /**
     * The text, including the joined id list, is built inside the trace supplier, so the queue is
     * only walked when trace logging is on.
     */
    private void logState(Supplier<?> message) {
        Logger.trace(() -> message.get() + " - queue: {" +
                           queue.stream()
                                .map(c -> c.responseId.toString())
                                .collect(Collectors.joining(",")) +
                           "}");
    }

    /**
     * Take the first queued or received message whose id is one of the given {@link UhfRequestResponseId}s.
     * @param acceptedResponses List of {@link UhfRequestResponseId}
     * @return One of the given responses
     */
    QueuedResponse receive(List<UhfRequestResponseId> acceptedResponses) {
        logState(() -> "Starting to receive");

        // Check for match in queue
        var responseInQueue = findQueued(acceptedResponses);
        // Removed before returning so the same queued message is never handed out twice; removal
        // relies on QueuedResponse.equals.
        if (responseInQueue.isPresent()) {
            queue.remove(responseInQueue.get());
            logState(() -> "Item found in queue and removed");
            if (!responseInQueue.get().isResponse) {
                // Answer messages that are not responses
                transport.send(new UhfPayload(responseInQueue.get().responseId.getResponseId().toApCmd()));
            }
            return responseInQueue.get();
        } else {
            Logger.trace(() -> "Unable to find id in queue");
        }
        // Every read uses one of the three attempts, whether it returns null, throws a
        // ServiceException or yields a non-matching message. Three unrelated messages in a row
        // therefore end in a timeout, though they stay queued for a later call.
        final int maxRetries = 3;
        for (int retries = 0; retries < maxRetries; retries++) {
            // Receive first message and add to queue if needed
            ReadAperioCommand result;
            try {
                result = transport.receive();

                if (Objects.isNull(result)) {
                    Sleeper.sleep(TimeoutConfiguration.WAIT_TIME_USB_RADIO_QUEUED_RECEIVER);
                    continue;
                }
            } catch (ServiceException exception) {
                Logger.debug(() -> "No frame received in QueuedReceiver");
                continue;
            }

            Logger.trace(() -> "Queue received a message");


            // A match read straight from the transport is returned without entering the queue.
            if (matchesAny(result, acceptedResponses)) {
                var response = QueuedResponse.fromCommand(result);

                if (!response.isResponse) {
                    // Answer messages that are not responses
                    transport.send(new UhfPayload(response.responseId.getResponseId().toApCmd()));
                }

                return response;
            } else {
                var response = QueuedResponse.fromCommand(result);
                logState(() -> "Response was not of the correct type, adding to queue: " + response.responseId);
                // Queued messages are not acknowledged here; they are acknowledged later when taken
                // from the queue.
                queue.add(response);
            }
        }
        throw new CommunicationTimeoutException("Timeout while waiting for response");
    }

    /**
     * Returns the first queued entry whose id is in the list, or empty when the queue is empty or
     * nothing matches.
     */
    private Optional<QueuedResponse> findQueued(List<UhfRequestResponseId> accptiopns) {
        logState(() -> "Checking queue for existing response");
        for (var response : queue) {
            if (accptiopns.contains(response.responseId)) {
                Logger.trace(() -> "Found a queued message");
                return Optional.of(response);
            }
        }
        return Optional.empty();
    }

    private boolean matchesAny(ReadAperioCommand result, List<UhfRequestResponseId> acceptable) throws ServiceException{
        for (UhfRequestResponseId provisionallyAcceptable : acceptable) {
            // Only the low byte selects the id; for example a field of 0x0123 masks to 0x23, the
            // same id as a field of 0x0023.
            int typeId = 0xff;
            var command_field = result.copy()
                    .readU16().intValue(); // Copy to avoid side-effect
            int command = command_field & typeId; // Check the rightmost byte only
            var typeFromResult = UhfRequestResponseId.fromRequestId(command);
            if (provisionallyAcceptable == typeFromResult) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs a received command with the id taken from the low byte of its first 16-bit field and a
     * flag saying whether the high byte was set.
     */
    public static class QueuedResponse {
        ReadAperioCommand readCommand;
        UhfRequestResponseId responseId;
        boolean isResponse;

        public static QueuedResponse fromCommand(ReadAperioCommand command) throws ServiceException{
            QueuedResponse response = new QueuedResponse();
            response.readCommand = command;

            ApCmdU16 command_field  = command.copy().readU16(); // Copy since we don't want to ruin first datagram

            // For example 0x0123 is 291, so it counts as a response; 0x0023 is 35 and does not.
            response.isResponse = command_field.intValue() > 255; // Response messages have the high byte set
            response.responseId = UhfRequestResponseId.fromRequestId(command_field.intValue() & 255);

            return response;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            QueuedResponse that = (QueuedResponse) o;
            // isResponse is not compared, so two entries with the same command and id are equal
            // whatever that flag holds.
            return Objects.equals(readCommand, that.readCommand) && responseId == that.responseId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(readCommand, responseId);
        }

        @Override
        public String toString() {
            return "Response{" +
                   "readAperioCommand=" + readCommand +
                   ", responseId=" + responseId +
                   ", isResponse=" + isResponse +
                   '}';
        }
    }
}
