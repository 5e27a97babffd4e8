/*
 * Runs an acknowledged, sequenced link over a BLE connection. send wraps a payload in a DATA frame
 * and retransmits it until a matching ACK arrives, while receive waits for the next DATA frame.
 * Incoming frames arrive through onFrame and pass through a single-slot buffer, receivedFrame,
 * guarded by the connection object's monitor. The producer blocks until that slot is empty, and
 * readers wait on the same monitor for it to fill. The sequence counters are static, so every
 * instance shares them, and close resets them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble;

import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.integration.DataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.DataFrame;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.FrameFactory;
import com.assaabloy.stg.aperio.pap.integration.usbble.frame.HciFrame;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.PortTask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hci.SequenceNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.session.ClientEndpoint;

import java.io.IOException;

import org.tinylog.Logger;

public class UsbBleDataLink implements DataLink<ClientEndpoint>, BleFrameListener {

    /**
     * Sequence of outgoing DATA frames; an ACK is accepted only if it carries this value, and send
     * advances it after each payload.
     */
    private static final SequenceNumber sendSequence = new SequenceNumber(); //has nothing to do with receive sequence
    /**
     * Each transmission waits up to one second for its ACK before the frame is sent again.
     */
    private static final TimeWrapper ackTimeout = TimeWrapper.setMilliseconds(1_000);
    /**
     * Deadline used by receive; receiveResponse uses the longer commandTimeout.
     */
    private static final TimeWrapper dataTimeout = TimeWrapper.setMilliseconds(2_000);
    private static final TimeWrapper commandTimeout = TimeWrapper.setMilliseconds(10_000);
    /**
     * Retransmissions allowed after the first attempt, so send puts a frame on the wire at most
     * four times.
     */
    private final static int retryLimit = 3;

    /**
     * How long onFrame waits for readers to empty the slot before dropping the unconsumed frame.
     */
    private static final TimeWrapper sendTimeout = TimeWrapper.setMilliseconds(2_000);
    private static final TimeWrapper consumeWait = TimeWrapper.setMilliseconds(10);
    /**
     * Length of each monitor wait in waitForFrame; a notifyAll from setReceivedFrame can end it
     * early.
     */
    private static final TimeWrapper pollInterval = TimeWrapper.setMilliseconds(25);


    /**
     * Next DATA sequence expected from the peer; volatile, and replaced with a new object when the
     * receiver re-aligns.
     */
    private static volatile SequenceNumber receiveSequence = new SequenceNumber();

    private final BleConnection connection;
    /**
     * Single-slot hand-off between onFrame and the waiting readers; null means empty.
     */
    private HciFrame receivedFrame;
    // DATA frame that arrived while an ACK was awaited, kept for the next receive
    private HciFrame pendingDataFrame;
    private boolean isOpen;

    private static String describeFrameSequence(final HciFrame frame) {
        return describeSequence(frame.getSequence());
    }

    private static String describeSequence(final SequenceNumber sequence) {
        return describeSequence(sequence.getValue());
    }

    private static String describeSequence(final int sequence) {
        return "sequence = " + sequence;
    }

    /**
     * A false result makes waitForAck report failure, so send retransmits the frame.
     */
    private static boolean checkAckSequence(final HciFrame ack) {
        if (sendSequence.getValue() != ack.getSequence()) {
            Logger.warn(() -> "Ignoring ACK with wrong sequence number, expected " + describeSequence(sendSequence)
                    + ", but was: " + describeFrameSequence(ack));
            return false;
        }
        return true;
    }



    public UsbBleDataLink() {
        this.connection = new BleConnection();
    }


    /**
     * Reached from onFrame only after the slot has been emptied.
     */
    private void handleReceived(HciFrame receivedFrame) throws IOException {
        synchronized (connection) {
            Logger.trace(() -> "UsbBleDataLink - handleReceived " + receivedFrame);
            if (receivedFrame.isData()) {
                Logger.trace(() -> "Received Data-frame - sending ACK-frame -> BLE");
                // Every DATA frame is acknowledged, duplicates included, so a retransmitted frame
                // also gets its ACK.
                sendAck(receivedFrame.getSequence(), connection);
                // A frame that repeats the last accepted sequence counts as a retransmission: it
                // is acknowledged but not delivered a second time.
                if (receiveSequence.getPrevious() == receivedFrame.getSequence()) {
                    Logger.trace(() -> "Ignoring duplicate DATA frame " + describeFrameSequence(receivedFrame));
                    return;
                }
                // Any other mismatch adopts the peer's value. For example, if 2 is expected and 5
                // arrives, the counter is set to 5 and the increment below moves it past 5.
                if (receiveSequence.getValue() != receivedFrame.getSequence()) {
                    Logger.warn(() -> "Received DATA frame with unexpected " + describeFrameSequence(receivedFrame)
                            + ", expected " + describeSequence(receiveSequence) + ". Re-aligning receiver queue sequence number.");
                    receiveSequence = new SequenceNumber(receivedFrame.getSequence());
                }
                receiveSequence.increment();
            }
            // ACK frames skip the sequence checks and go straight into the slot for waitForAck.
            setReceivedFrame(receivedFrame);
        }
    }

    private void sendAck(int sequence, BleConnection connection) throws IOException {
        HciFrame ackFrame = FrameFactory.createAck(sequence);
        connection.send(ackFrame);
    }

    private void setReceivedFrame(HciFrame receivedFrame) {
        synchronized (connection) {
            this.receivedFrame = receivedFrame;
            // Wakes both the readers polling in waitForFrame and an onFrame waiting for the slot
            // to empty.
            connection.notifyAll();
        }
    }


    @Override
    public void open(final ClientEndpoint pairingSession) throws ServiceException {
        connection.connect(this, pairingSession);
        // isOpen is set only after connect returns, so a connect that throws leaves close with
        // nothing to do.
        this.isOpen = true;
    }

    public void writeRaw(final PortTask listener) {
        connection.addListener(listener);
    }

    @Override
    public void close() {
        if (isOpen) {
            Logger.trace(() -> "Closing BLE connection " + this);
            connection.disconnect();
            Logger.debug(() -> "BLE connection closed " + this);
            // Both counters restart, so a reopened link begins from fresh sequences.
            resetSequences();
            isOpen = false;
        } else {
            Logger.info(() -> "Attempt to close an already closed data link " + this);
        }
    }

    @Override
    public void send(Payload payload) throws ServiceException {
        synchronized (connection) {
            int sendCount = 0;
            try {
                // The frame is built once, so every retransmission carries the same sequence.
                DataFrame frame = FrameFactory.createDataFrame(payload, sendSequence.getValue());
                do {
                    // With retryLimit 3, sends happen at sendCount 1 through 4, and this check
                    // throws when a fifth attempt would begin.
                    if (sendCount == retryLimit + 1) {
                        throw new UsbRadioTimeoutException(
                                "No ack received from Python Socket server after sending data frame.",
                                "service-exception.time-out.usb-ack");
                    }
                    sendCount++;
                    connection.send(frame);
                } while (!waitForAck());
                final int finalSendCount = sendCount;
                Logger.trace(() -> "BleDatalink: " + payload + ", sendCount " + finalSendCount + ", " + sendSequence.getValue());
            } catch (IOException ex) {
                throw new ServiceException("Failed to send data frame.", ex);
            } finally {
                // The counter advances even when send throws, so the next payload gets a new
                // sequence.
                sendSequence.increment();
            }
        }
    }

    /**
     * Returns true as soon as the slot holds a frame, and false once the deadline passes with the
     * slot still empty.
     */
    private boolean waitForFrame(final TimeWrapper timeout) throws ServiceException {
        final TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeout);
        Logger.trace(() -> "Waiting for frame. Maximum timeout " + timeout);
        synchronized (connection) {
            while (!hasReceivedFrame()) {
                try {
                    connection.wait(pollInterval.getMilliseconds());
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before the exception is wrapped, so callers
                    // can still see it.
                    Thread.currentThread().interrupt();
                    throw new ServiceException("Interrupted while waiting for USB radio input. Thread: "
                            + Thread.currentThread().getId(), e);
                }
        
                // The deadline is checked only after a wait, so with an empty slot the call lasts
                // at least one poll interval.
                if (endTime.hasPassedOrIsEqual()) {
                    Logger.trace(() -> "End time has passed. No frame received");
                    return false;
                }
            }
        }
        Logger.debug(() -> "Frame received");
        return true;
    }

    private void waitForConsumed() {
        synchronized (connection) {
            try {
                Logger.trace(() -> "Waiting for last received frame to be consumed");
                // A single 10 ms wait; onFrame loops on it, re-checking the slot and its own
                // deadline each time.
                connection.wait(consumeWait.getMilliseconds());
            } catch (InterruptedException e1) {
                Logger.warn(e1, "Interrupted while waiting for received frame to be consumed");
                // Unlike waitForFrame, nothing is thrown here, so onFrame keeps looping.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public ReadAperioCommand receive() throws ServiceException {
        synchronized (connection) {
            // Only frames of type DATA are returned, and DataFrame is the frame class here that
            // reports that type, so the cast holds.
            DataFrame frame = (DataFrame) awaitFrameOfType(dataTimeout, FrameType.DATA);
            Logger.trace(() -> "UsbBleDataFrame receive: " + frame);
            return new ReadAperioCommand(frame.getPayload());
        }
    }

    public ReadAperioCommand receiveResponse() throws ServiceException {
        synchronized (connection) {
            // Same as receive, but with the ten-second command timeout for replies that take
            // longer.
            DataFrame frame = (DataFrame) awaitFrameOfType(commandTimeout, FrameType.DATA);
            Logger.trace(() -> "UsbBleDataFrame receive: " + frame);
            return new ReadAperioCommand(frame.getPayload());
        }
    }

    private void clearReceiveBuffer() {
        Logger.trace(() -> "UsbBleDataLink clearReceiveBuffer - buffer=" + receivedFrame);
        // Goes through setReceivedFrame so that its notifyAll wakes an onFrame blocked on a full
        // slot.
        setReceivedFrame(null);
    }


    boolean waitForAck() throws ServiceException {
        synchronized (connection) {
            try {
                HciFrame frameReceived = awaitFrameOfType(ackTimeout, FrameType.ACK);
                Logger.trace(() -> "BleHciFrame frameReceived: " + frameReceived);
                return checkAckSequence(frameReceived);
            } catch (UsbRadioTimeoutException e) {
                Logger.warn(e, "Timeout while waiting for ACK. Current " + describeSequence(receiveSequence));
                return false;
            }
        }
    }

    /**
     * A DATA frame arriving meanwhile is kept for the next receive; frames of other types are
     * logged and thrown away, and the buffer is cleared after every frame so the producer can
     * deliver the next one. Throws UsbRadioTimeoutException once the overall deadline passes.
     */
    private HciFrame awaitFrameOfType(final TimeWrapper timeout, final FrameType type) throws ServiceException {
        final TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeout);
        HciFrame receivedFrame = null;
        // A DATA frame stashed during an earlier ACK wait satisfies a DATA request at once,
        // without any waiting.
        if (pendingDataFrame != null && pendingDataFrame.getType() == type) {
            receivedFrame = pendingDataFrame;
            pendingDataFrame = null;
        }
        Logger.trace(() -> "Waiting for expected frame ");
        while (receivedFrame == null || type != receivedFrame.getType()) {

            if (endTime.hasPassedOrIsEqual()) {
                throw new UsbRadioTimeoutException("Time out while waiting for frame. Time to wait was " + timeout);
            }
            // Each inner wait may use the full timeout, but the deadline check above ends the
            // loop.
            if (waitForFrame(timeout)) {
                HciFrame frame = getReceivedFrame();
                if (frame.getType() == type) {
                    receivedFrame = frame;
                } else if (frame.isData()) {
                    // Only one DATA frame is kept; another arriving during the same wait replaces
                    // it.
                    pendingDataFrame = frame;
                } else {
                    Logger.warn(() -> "Received " + frame.getType() + " type while waiting for " + type);
                }
                // Emptying the slot after each frame lets onFrame deliver the next one.
                clearReceiveBuffer();
            }
        }
        return receivedFrame;
    }

    @Override
    public String toString() {
        return "UsbBleDataLink{" + "usbBleConnection=" + connection + ", receivedFrame=" + receivedFrame + ", isOpen=" + isOpen + '}';
    }

    /**
     * Called by the connection for each incoming frame. Each wait releases the monitor, so readers
     * can take the current frame before the new one is stored.
     */
    @Override
    public void onFrame(HciFrame frame) {
        synchronized (connection) {
            try {
                TimeWrapper timeout = TimeWrapper.addSystemCurrentTimeMillis(sendTimeout);
                while (hasReceivedFrame()) {
                    waitForConsumed();
                    if (timeout.hasPassedOrIsEqual()) {
                        Logger.error(() -> "Timeout while waiting for frame to be consumed.");
                        // Past the deadline, the unconsumed frame is dropped, which empties the
                        // slot and ends the loop.
                        clearReceiveBuffer();
                    }
                }
                handleReceived(frame);
            } catch (IOException e1) {
                // Only sending the ACK can throw here, and that happens before the frame is
                // stored, so such a DATA frame never reaches the slot.
                Logger.error(e1, "Error while sending ACK frame " + frame);
            }
        }
    }

    /**
     * Callers in this class read it while holding the connection monitor.
     */
    boolean hasReceivedFrame() {
        return receivedFrame != null;
    }

    HciFrame getReceivedFrame() {
        return receivedFrame;
    }

    /**
     * Runs under the monitor, so it cannot change the counters during a send or receive.
     */
    public void resetSequences() {
        synchronized (connection) {
            Logger.debug(() -> "Reset sequence numbers. Current " + describeSequence(receiveSequence));
            sendSequence.reset();
            receiveSequence.reset();
        }
    }

}
