/*
 * Sends and receives BLE HCI frames with a stop-and-wait scheme: every DATA frame must be answered
 * by an ACK carrying the same sequence number. Incoming frames arrive through onFrame, which
 * acknowledges DATA frames, drops duplicates, and places each frame in the single-slot
 * receivedFrame buffer. The send, receive and waitForAck methods take frames out of that slot. All
 * of these methods synchronize on the connection object, and they use its wait and notifyAll calls
 * to hand frames between the listener thread and the calling thread. The send and receive sequence
 * counters are static, so every instance shares them, and resetSequenceNumbers resets both.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.core.exception.AppException;
import com.assaabloy.stg.aperio.pap.core.exception.ServiceException;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.integration.DataBuffer;
import com.assaabloy.stg.aperio.pap.integration.TransactionClient;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.DataFrame;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.FrameFactory;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.SequenceCounter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.session.ClientEndpoint;

import java.io.IOException;

import static org.tinylog.Logger.debug;
import static org.tinylog.Logger.error;
import static org.tinylog.Logger.info;
import static org.tinylog.Logger.trace;
import static org.tinylog.Logger.warn;

public class UsbBleDataLink implements TransactionClient<ClientEndpoint>, BleFrameListener {

    /**
     * The send counter advances once per send call, whatever the outcome of that call.
     */
    private static final SequenceCounter sendSequence = new SequenceCounter();
    private static final Duration ackTimeout = Duration.of(1000L);
    private static final Duration frameTimeout = Duration.of(2_000L);
    private static final int maxSendAttempts = 3;

    /** The time the receiving thread will await processing of received frame */
    private static final Duration receiveTimeout = Duration.of(2_000L);

    /**
     * onFrame waits up to this long per round for the slot to be emptied, and repeats until
     * receiveTimeout runs out.
     */
    private static final Duration consumeTimeout = Duration.of(10L);

    /**
     * This is the poll period of waitForFrame; a notifyAll from setReceivedFrame wakes waiters
     * sooner.
     */
    private static final Duration pollInterval = Duration.of(25L);

    /**
     * Holds the sequence number expected for the next DATA frame. It is volatile because
     * handleReceived replaces it with a new counter when it realigns, instead of only advancing
     * it.
     */
    private static volatile SequenceCounter receiveSequence = new SequenceCounter();

    private static String describeFrame(final HciFrame frame) {
        return describeSequence(frame.sequence());
    }

    private static String describeSequenceOf(final SequenceCounter counter) {
        return describeSequence(counter.getValue());
    }

    private static String describeSequence(final int sequence) {
        return "sequence = " + sequence;
    }

    /**
     * Compares against the current send counter. That counter still holds the sequence of the
     * frame being sent, because send advances it only in its finally block.
     */
    private static boolean checkAckSequence(final HciFrame ack) {
        if (sendSequence.getValue() != ack.sequence()) {
            warn(() -> "Ignoring ACK with wrong sequence number, expected "
                    + describeSequenceOf(sendSequence) + ", but was: " + describeFrame(ack));
            return false;
        }
        return true;
    }

    // Received frame from radio
    private HciFrame receivedFrame;
    // DATA frame that arrived while an ACK was awaited, kept for the next receive
    private HciFrame pendingDataFrame;
    /**
     * open sets this flag and disconnect clears it; disconnect checks it so that a second call
     * does not close the connection again.
     */
    private boolean open;

    /**
     * Serves both as the transport and as the monitor for every synchronized block here. Waiting
     * on it releases the lock, which lets onFrame hand over frames while send or receive is
     * blocked.
     */
    private final BleConnection connection = new BleConnection();

    /**
     * The ACK goes out before the duplicate check. A repeated DATA frame whose first ACK was lost
     * is therefore acknowledged again, but it is not delivered twice.
     */
    private void handleReceived(final HciFrame frame) throws IOException {
        synchronized (connection) {
            // Send ACK
            trace(() -> "UsbBleDataLink - handleReceived " + frame);
            if (frame.isDataFrame()) {
                trace(() -> "Received Data-frame - sending ACK-frame -> BLE");
                sendAckFrame(frame.sequence(), connection);

                // A frame matching the counter's previous value is treated as a duplicate and is
                // not stored. A frame matching neither the previous nor the current value resets
                // the counter to the frame's own sequence, and next() then advances it.
                if (receiveSequence.previous() == frame.sequence()) {
                    trace(() -> "Ignoring duplicate DATA frame " + describeFrame(frame));
                    return;
                } else if (receiveSequence.getValue() != frame.sequence()) {
                    warn(
                            () -> "Received DATA frame with unexpected " + describeFrame(frame) + ", expected " +
                                    describeSequenceOf(receiveSequence) +
                                    ". Re-aligning receiver queue sequence number.");
                    receiveSequence = new SequenceCounter(frame.sequence());
                }
                receiveSequence.next();
            }
            // ACK frames and accepted DATA frames both land in the slot, and the notifyAll inside
            // setReceivedFrame wakes any thread in waitForFrame.
            setReceivedFrame(frame);
        }
    }

    private void sendAckFrame(final int sequence, final BleConnection bleConnection) throws IOException {
        bleConnection.send(FrameFactory.createAckFrame(sequence));
    }

    /**
     * Also called with null to empty the slot; in that case notifyAll wakes onFrame if it is
     * waiting in awaitConsumed.
     */
    private void setReceivedFrame(final HciFrame frame) {
        synchronized (connection) {
            receivedFrame = frame;
            connection.notifyAll();
        }
    }

    @Override
    public void open(final ClientEndpoint endpoint) {
        // The flag is set only after connection.open returns, so an exception thrown there leaves
        // the link marked as closed.
        connection.open(this, endpoint);
        open = true;
    }

    public void forwardFrame(PortTask task) {
        connection.addListener(task);
    }

    @Override
    public void disconnect() {
        if (open) {
            trace(() -> "Closing BLE connection " + this);
            connection.close();
            debug(() -> "BLE connection closed " + this);
            // Resetting here makes the next open start both counters afresh. Because the counters
            // are static, this also affects any other instance.
            resetSequenceNumbers();
            open = false;
        } else {
            info(() -> "Attempt to close an already closed data link " + this);
        }
    }

    @Override
    public void send(final DataBuffer data) {
        // The monitor is held for the whole exchange, so two sends never interleave. The waits
        // inside release it, so onFrame can still deliver the ACK.
        synchronized (connection) {
            int attempt = 0;

            try {
                // The frame is built once with the current sequence and retransmitted unchanged,
                // so the receiver can discard repeats by their sequence number.
                final DataFrame frame = FrameFactory.createDataFrame(data, sendSequence.getValue());

                while (true) {
                    // Trace: attempts 1 to 4 each send the frame and wait up to ackTimeout for an
                    // ACK. When the fourth attempt fails, attempt equals maxSendAttempts + 1 and
                    // the exception is thrown, giving four transmissions in all.
                    if (attempt == maxSendAttempts + 1) {
                        throw new ServiceException(
                                "No ack received from Python Socket server after sending data frame.",
                                "service-exception.time-out.usb-ack"
                        );
                    }
                    attempt++;

                    connection.send(frame);
                    // waitForAck returns false both on a timeout and on an ACK with the wrong
                    // sequence, so either case leads to a resend.
                    if (waitForAck()) {
                        final int sendCount = attempt;
                        trace(() -> "BleDatalink: " + data + ", sendCount " + sendCount + ", " + sendSequence.getValue());
                        return;
                    }
                }
            } catch (final IOException exception) {
                throw new AppException("Failed to send data frame.", exception);
            } finally {
                // Runs on success, on the ServiceException and on the wrapped IOException alike,
                // so the send sequence always moves on after a send call.
                sendSequence.next();
            }
        }
    }

    /**
     * Wait for frame from radio.
     * Returns true if a frame is received, otherwise false.
     *
     * @param maxWait maximum time to wait for a frame
     * @return true if a frame was received before the time ran out
     */
    private boolean waitForFrame(final Duration maxWait) {
        // The copy of maxWait serves as the deadline that isExpired checks below.
        final Duration endTime = Duration.copyOf(maxWait);
        trace(() -> "Waiting for frame. Maximum timeout " + maxWait);
        synchronized (connection) {
            while (true) {
                if (hasReceivedFrame()) {
                    break;
                }
                try {
                    // Each round waits at most one pollInterval. The slot is checked before
                    // waiting and the deadline after, so a frame already present returns at once.
                    connection.wait(pollInterval.toMillis());
                } catch (final InterruptedException ie) {
                    // Restores the interrupt flag before turning the interruption into an
                    // AppException.
                    Thread.currentThread().interrupt();
                    throw new AppException("Interrupted while waiting for USB radio input. Thread: " + Thread.currentThread().getId(), ie);
                }

                if (endTime.isExpired()) {
                    trace(() -> "End time has passed. No frame received");
                    return false;
                }
            }
        }

        debug(() -> "Frame received");
        return true;
    }

    /**
     * Waits once, up to consumeTimeout, for a notifyAll; onFrame calls it in a loop. An interrupt
     * restores the flag and returns without throwing.
     */
    private void awaitConsumed() {
        synchronized (connection) {
            try {
                trace(() -> "Waiting for last received frame to be consumed");
                connection.wait(consumeTimeout.toMillis());
            } catch (final InterruptedException ie) {
                warn(ie, "Interrupted while waiting for received frame to be consumed");
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Blocks up to frameTimeout for a DATA frame, which may be one set aside earlier in
     * pendingDataFrame. On a timeout, the ServiceException from waitForFrameOfType reaches the
     * caller.
     */
    @Override
    public ReadAperioCommand receive() {
        synchronized (connection) {
            // Wait for the frame available (received by onFrame)
            DataFrame frame = (DataFrame)waitForFrameOfType(frameTimeout, FrameType.DATA);
            trace(() -> "UsbBleDataFrame receive: " + frame);

            // Only the DATA frame's payload becomes the command; the frame's header and CRCs are
            // not passed on.
            return new ReadAperioCommand(frame.payload());
        }
    }

    private void clearReceiveBuffer() {
        trace(() -> "UsbBleDataLink clearReceiveBuffer - buffer=" + receivedFrame);
        setReceivedFrame(null);
    }

    /**
     * Turns a timeout into false, so that the retry loop in send decides whether to resend.
     */
    boolean waitForAck() {
        synchronized (connection) {
            HciFrame frameReceived;
            // Wait for the frame available (received by onFrame)
            try {
                frameReceived = waitForFrameOfType(ackTimeout, FrameType.ACK);
                trace(() -> "BleHciFrame frameReceived: " + frameReceived);
                return checkAckSequence(frameReceived);
            } catch (final ServiceException exception) {
                warn(exception, "Timeout while waiting for ACK. Current " + describeSequenceOf(receiveSequence));
                return false;
            }
        }
    }

    /**
     * Collects the first frame of the requested type. A DATA frame already set aside counts
     * immediately. The deadline is checked before each wait, and a ServiceException is thrown once
     * it has passed without a match.
     */
    private HciFrame waitForFrameOfType(final Duration maxWait, final FrameType frameType) {
        final Duration endTime = Duration.copyOf(maxWait);
        HciFrame frameReceived = null;
        // Example: send is waiting for an ACK and a DATA frame arrives. That frame is parked here,
        // so the next receive returns it without waiting for the radio.
        if (pendingDataFrame != null && pendingDataFrame.getType() == frameType) {
            frameReceived = pendingDataFrame;
            pendingDataFrame = null;
        }
        trace(() -> "Waiting for expected frame ");
        // Keeps waiting until a frame of the requested type arrives. A DATA frame arriving
        // meanwhile is kept for the next receive; frames of any other type are logged and discarded.
        while (frameReceived == null || frameType != frameReceived.getType()) {
            if (endTime.isExpired()) {
                throw new ServiceException(
                        "Time out while waiting for frame. Time to wait was " + maxWait
                );
            }

            if (waitForFrame(maxWait)) {
                // takeReceivedFrame only reads the slot. clearReceiveBuffer below empties it for
                // every frame taken, matching or not, which lets onFrame store the next frame.
                final HciFrame received = takeReceivedFrame();
                if (received.getType() == frameType) {
                    frameReceived = received;
                } else if (received.isDataFrame()) {
                    // handleReceived has already acknowledged and counted this DATA frame, so
                    // keeping it lets the next receive return it. A second DATA frame arriving
                    // before then replaces it.
                    pendingDataFrame = received;
                } else {
                    warn(
                            () -> "Received " + received.getType() + " type while waiting for " + frameType
                    );
                }
                clearReceiveBuffer();
            }
        }
        return frameReceived;
    }

    @Override
    public String toString() {
        return "UsbBleDataLink{" +
                "usbBleConnection=" + this.connection +
                ", receivedFrame=" + this.receivedFrame +
                ", isOpen=" + this.open +
                '}';
    }

    /**
     * Takes no lock itself; every caller in this class already holds the connection monitor.
     */
    boolean hasReceivedFrame() {
        return receivedFrame != null;
    }

    /**
     * Returns the frame without removing it; the caller must empty the slot with
     * clearReceiveBuffer.
     */
    HciFrame takeReceivedFrame() {
        return receivedFrame;
    }

    @Override
    public void onFrame(final HciFrame frame) {
        synchronized (connection) {
            try {
                final Duration timeout = Duration.copyOf(receiveTimeout);
                // With consumeTimeout at 10 ms and receiveTimeout at 2 s, this loop waits in steps
                // of up to 10 ms. If the slot is still full after 2 s, the unconsumed frame is
                // dropped, and the loop ends because the slot is then empty.
                while (hasReceivedFrame()) {
                    awaitConsumed();

                    if (!timeout.isExpired()) {
                        continue;
                    }
                    error(() -> "Timeout while waiting for frame to be consumed.");
                    clearReceiveBuffer();
                }
                handleReceived(frame);
            } catch (IOException exception) {
                // The IOException can only come from sending the ACK. When it happens, the frame
                // is neither stored nor counted.
                error(exception, "Error while sending ACK frame " + frame);
            }
        }
    }

    /**
     * Runs under the monitor, so it cannot reset the counters in the middle of a send or a frame
     * handoff.
     */
    public void resetSequenceNumbers() {
        synchronized (connection) {
            debug(() -> "Reset sequence numbers. Current " + describeSequenceOf(receiveSequence));
            sendSequence.reset();
            receiveSequence.reset();
        }
    }
}
