/*
 * Runs the USB radio HCI link protocol over a serial connection. send wraps a payload in a data
 * frame and retransmits it until a matching ACK arrives. receive blocks until a data frame
 * arrives. The connection thread calls frameReceived, which sends an ACK for each data frame,
 * drops duplicates and stores the frame in a one-frame buffer. Waiting threads are then woken
 * through notifyAll on usbConnection. All waiting and handoff synchronise on the usbConnection
 * monitor. Both sequence counters are static, so every instance shares them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.DataLink;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.ConnectionLostListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.FrameReceiver;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.USBRadioSerialConnection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements USB Radio specific HCI Link protocol functionality.
 */
public class UsbRadioDataLink implements DataLink<ComPort>, FrameReceiver
{
    private static final Log LOGGER = LogFactory.getLog(UsbRadioDataLink.class);
    /**
     * Holds the number of the data frame now being sent. Because it is static, each instance in
     * the process shares one outgoing sequence.
     */
    private static final Sequence TRANSMITTER_SEQUENCE = new Sequence();
    private static final TimeWrapper ACK_RECEIVED_TIMEOUT = TimeWrapper.setMilliseconds(120);
    private static final TimeWrapper DATA_RECEIVED_TIMEOUT = TimeWrapper.setMilliseconds(800);
    /**
     * With the check in send, this allows four transmissions of a frame: one initial send and
     * three retries.
     */
    private static final int SEND_RETRY_COUNT = 3;
    /**
     * Sets how long frameReceived waits for the previous frame to be consumed before it discards
     * that frame.
     */
    private static final TimeWrapper RECEIVED_FRAME_EXPIRE_TIME = TimeWrapper.setMilliseconds(1000);
    private static final TimeWrapper RECEIVED_FRAME_WAIT = TimeWrapper.setMilliseconds(10);
    private static final TimeWrapper WAIT_FOR_FRAME_TRY_WAIT = TimeWrapper.setMilliseconds(25);
    /**
     * Holds the sequence number expected on the next incoming data frame. It is volatile because
     * handleReceivedFrame can replace the object rather than only advance it.
     */
    private static volatile Sequence receiverSequence = new Sequence();
    private final USBRadioSerialConnection usbConnection = new USBRadioSerialConnection();
    /**
     * Acts as a single-slot buffer shared by the receiving thread and the waiting callers. Null
     * means empty. It is written only through setReceivedFrameAndNotify.
     */
    private HciFrame receivedFrame;
    private boolean isOpen;

    @Override
    public void open(final ComPort comPort) throws ServiceException
    {
        // isOpen becomes true only after open returns. If open throws, the link stays closed and
        // close does nothing.
        usbConnection.open(this, comPort);
        isOpen = true;
    }

    public void addConnectionLostListener(final ConnectionLostListener connectionLostListener)
    {
        usbConnection.addConnectionLostListener(connectionLostListener);
    }

    @Override
    public void close()
    {
        if (isOpen)
        {
            usbConnection.close();
            // Because the sequences are static, closing any instance resets numbering for every
            // instance.
            resetSequenceNumbers();
            isOpen = false;
        }
        else
        {
            if (LOGGER.isTraceEnabled())
            {
                LOGGER.trace("Attempt to close an already closed data link");
            }
        }
    }

    @Override
    public void send(final Payload payload) throws ServiceException
    {
        // The monitor is held for the whole send-and-ACK exchange, so only one send or receive
        // runs at a time. The waits inside release it, which lets frameReceived deliver the ACK.
        synchronized (usbConnection)
        {
            int sendCount = 0;
            try
            {
                final UsbRadioDataFrame dataFrame = createDataFrame(payload);

                do
                {
                    // The count goes 0→1, 1→2, 2→3 and 3→4 across four sends. On the fifth check
                    // it equals 4, which triggers the timeout.
                    if (sendCount++ == SEND_RETRY_COUNT + 1)
                    {
                        throw new UsbRadioTimeoutException("No ack received from USB radio after sending data frame.", "service-exception.time-out.usb-ack");
                    }
                    // The same frame, with the same sequence number, is resent on every retry.
                    usbConnection.send(dataFrame);
                } while (!sendIsAcknowledged());

                if (LOGGER.isTraceEnabled())
                {
                    LOGGER.trace("[->]Datalink: " + payload + ", sendCount " + sendCount + ", " + TRANSMITTER_SEQUENCE.getCurrent());
                }
            }
            catch (final IOException exception)
            {
                throw new ServiceException("Failed to send data frame.", exception);
            }
            finally
            {
                // The number advances even after a timeout or IOException, so the next payload
                // never reuses the number of a failed frame.
                TRANSMITTER_SEQUENCE.next();
            }
        }
    }

    private UsbRadioDataFrame createDataFrame(final Payload payload)
    {
        // A payload of length n is encoded as n - 1 in the header's type-specific byte.
        final UsbRadioDataFrameHeader dataFrameHeader = new UsbRadioDataFrameHeader(TRANSMITTER_SEQUENCE.getCurrent(), payload.getLength());
        // The header CRC covers only the three header bytes. The payload CRC is computed
        // separately over the payload bytes.
        final CRC16 headerCrc = new CRC16(dataFrameHeader.getHeaderBytes());
        final CRC16 payloadCrc = new CRC16(payload.getBytes());
        return new UsbRadioDataFrame(dataFrameHeader, headerCrc.getChecksum(), payload, payloadCrc.getChecksum());
    }

    /**
     * Waits for a received frame. The time will be the time out time for any response.
     *
     * @param timeToWait the time to wait for a frame
     * @return <code>true</code> when a frame is received - else return <code>false</code>.
     * @throws ServiceException if the thread was interrupted while waiting.
     */
    private boolean waitForFrame(final TimeWrapper timeToWait) throws ServiceException
    {
        final TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeToWait);
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Waiting for frame. Maximum timeout " + timeToWait);
        }
        while (!isFrameReceived())
        {
            try
            {
                synchronized (usbConnection)
                {
                    // Object.wait releases the usbConnection monitor while sleeping. The thread
                    // wakes on notifyAll from setReceivedFrameAndNotify or after 25 ms, whichever
                    // comes first.
                    usbConnection.wait(WAIT_FOR_FRAME_TRY_WAIT.getMilliseconds());
                }
            }
            catch (InterruptedException exception)
            {
                Thread.currentThread().interrupt();
                throw new ServiceException("Interrupted while waiting for USB radio input. Thread: " + Thread.currentThread().getId(), exception);
            }
            // The deadline is checked only after each poll. A wait of 120 ms therefore ends after
            // roughly five 25 ms polls if no frame arrives.
            if (endTime.hasPassedOrIsEqual())
            {
                if (LOGGER.isTraceEnabled())
                {
                    LOGGER.trace("End time has passed. No frame received");
                }
                return false;
            }
        }
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Frame received");
        }
        return true;
    }

    /**
     * This method is synchronized on this, but it waits on usbConnection. That works only when the
     * caller already holds the usbConnection monitor, as frameReceived does; otherwise Object.wait
     * throws IllegalMonitorStateException.
     */
    private synchronized void waitForFrame()
    {
        try
        {
            if (LOGGER.isTraceEnabled())
            {
                LOGGER.trace("Waiting for last received frame to be consumed");
            }
            usbConnection.wait(RECEIVED_FRAME_WAIT.getMilliseconds());
        }
        catch (InterruptedException e)
        {
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Interrupted while waiting for received frame to be consumed", e);
            }
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Should always be used by the client side to get the payload response from the reader.
     *
     * The receive method causes a block until something is received or timeout.
     *
     * @return the received command response
     * @throws ServiceException if the receive times out
     */
    @Override
    public ReadAperioCommand receive() throws ServiceException
    {
        final ReadAperioCommand command;

        synchronized (usbConnection)
        {
            // The cast holds because getExpectedReceivedFrame returns only frames of type DATA,
            // and within these files only UsbRadioDataFrame reports that type.
            final UsbRadioDataFrame returnResult = (UsbRadioDataFrame) getExpectedReceivedFrame(DATA_RECEIVED_TIMEOUT, FrameType.DATA);
            command = new ReadAperioCommand(returnResult.getPayload());
        }

        return command;
    }

    private void clearReceiveBuffer()
    {
        // Emptying the slot also wakes frameReceived, if it is waiting to store the next frame.
        setReceivedFrameAndNotify(null, usbConnection, this);
    }

    protected boolean sendIsAcknowledged() throws ServiceException
    {
        synchronized (usbConnection)
        {
            try
            {
                // An ACK whose number does not match yields false rather than more waiting, so
                // send retransmits the frame.
                final HciFrame frameReceived = getExpectedReceivedFrame(ACK_RECEIVED_TIMEOUT, FrameType.ACK);
                return isValidAckFrame(frameReceived);
            }
            catch (UsbRadioTimeoutException e)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Timeout while waiting for ACK. Current " + printSequenceNumber(receiverSequence.getCurrent()));
                }
                // A timeout counts as not acknowledged, so the send loop retries instead of
                // failing here.
                return false;
            }
        }
    }

    private boolean isValidAckFrame(final HciFrame receivedFrame)
    {
        // The transmitter number has not yet been advanced at this point, because send advances it
        // only in its finally block.
        final int expectedSequenceNumber = TRANSMITTER_SEQUENCE.getCurrent();
        final int receivedSequenceNumber = receivedFrame.getSequenceNumber();
        if (expectedSequenceNumber != receivedSequenceNumber)
        {
            if (LOGGER.isWarnEnabled())
            {
                LOGGER.warn("Ignoring ACK with wrong sequence number, expected " + printSequenceNumber(expectedSequenceNumber) +
                        ", but was: " + printSequenceNumber(receivedSequenceNumber));
            }
            return false;
        }
        return true;
    }

    private HciFrame getExpectedReceivedFrame(final TimeWrapper timeToWait, final FrameType expectedFrameType) throws ServiceException
    {
        final TimeWrapper endTime = TimeWrapper.addSystemCurrentTimeMillis(timeToWait);

        HciFrame frame = null;
        // The loop ends only when a frame of the expected type has been taken. Frames of other
        // types are logged and discarded along the way.
        while (frame == null || expectedFrameType != frame.getFrameType())
        {
            if (endTime.hasPassedOrIsEqual())
            {
                throw new UsbRadioTimeoutException("Time out while waiting for frame. Time to wait was " + timeToWait);
            }
            // Each inner wait is given the full timeToWait. The overall deadline is checked only
            // at the top of the loop.
            if (waitForFrame(timeToWait))
            {
                final HciFrame f = getReceivedFrame();
                if (f.getFrameType() == expectedFrameType)
                {
                    frame = f;
                }
                else
                {
                    if (LOGGER.isWarnEnabled())
                    {
                        LOGGER.warn("Received " + f.getFrameType() + " type while waiting for " + expectedFrameType);
                    }
                }
                // The slot is cleared whether or not the frame was wanted, which frees it for the
                // receiving thread's next frame.
                clearReceiveBuffer();
            }
        }
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("[<-]Datalink: " + frame);
        }
        return frame;
    }

    /**
     * Called when a frame has been received from the USB connection.
     *
     * @param frame the frame received
     */
    @Override
    public void frameReceived(final HciFrame frame)
    {
        synchronized (usbConnection)
        {
            try
            {
                // The deadline is fixed once, before the loop, so the total wait for the slot to
                // empty is 1000 ms.
                final TimeWrapper timeWrapper = TimeWrapper.addSystemCurrentTimeMillis(RECEIVED_FRAME_EXPIRE_TIME);
                // A frame not yet consumed blocks the new one. The loop polls in 10 ms steps until
                // a consumer clears the slot.
                while (isFrameReceived())
                {
                    waitForFrame();
                    if (timeWrapper.hasPassedOrIsEqual())
                    {
                        if (LOGGER.isErrorEnabled())
                        {
                            LOGGER.error("Timeout while waiting for frame to be consumed.");
                        }
                        // After expiry the unconsumed frame is dropped, which empties the slot and
                        // ends the loop.
                        clearReceiveBuffer();
                    }
                }

                // Only an IOException from sending the ACK is caught. The frame is then not
                // stored, and the error is only logged.
                handleReceivedFrame(frame, usbConnection, this);
            }
            catch (final IOException ioe)
            {
                if (LOGGER.isErrorEnabled())
                {
                    LOGGER.error("Error while sending ACK frame", ioe);
                }
            }
        }
    }

    boolean isFrameReceived()
    {
        return receivedFrame != null;
    }

    HciFrame getReceivedFrame()
    {
        return receivedFrame;
    }

    public void resetSequenceNumbers()
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Reset sequence numbers. Current " + printSequenceNumber(receiverSequence.getCurrent()));
        }
        // Resets both counters to 0. Both sides restart numbering from the first frame.
        TRANSMITTER_SEQUENCE.reset();
        receiverSequence.reset();
    }

    /**
     * Being static synchronized, this locks on the class rather than the instance, so handling of
     * received frames is serialised across all instances.
     */
    private static synchronized void handleReceivedFrame(final HciFrame hciFrame, final USBRadioSerialConnection usbConnection, final UsbRadioDataLink usbRadioDataLink) throws IOException
    {
        if (LOGGER.isTraceEnabled())
        {
            LOGGER.trace("Received " + hciFrame);
        }

        if (hciFrame.isDataFrame())
        {
            // The ACK is sent before the duplicate check, so a resent frame is still acknowledged
            // and the sender can stop retrying.
            sendAck(hciFrame.getSequenceNumber(), usbConnection);

            // A frame carrying the number just consumed is a resend. For example, with the current
            // number at 4 (previous 3), a frame numbered 3 is ACKed and dropped.
            if (receiverSequence.getPrevious() == hciFrame.getSequenceNumber())
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Ignoring duplicate DATA frame " + printSequenceNumber(hciFrame.getSequenceNumber()));
                }
                return;
            }
            else if (receiverSequence.getCurrent() != hciFrame.getSequenceNumber())
            {
                if (LOGGER.isWarnEnabled())
                {
                    LOGGER.warn("Received DATA frame with unexpected " + printSequenceNumber(hciFrame.getSequenceNumber()) +
                            ", expected " + printSequenceNumber(receiverSequence.getCurrent()) + ". Re-aligning receiver queue sequence number.");
                }
                //re-align receiver queue with incoming frame...
                receiverSequence = new Sequence(hciFrame.getSequenceNumber());
            }

            // This step runs both when the frame arrived in order and after re-aligning. For
            // example, if 3 was expected but 5 arrived, the counter becomes 5 and then 6.
            receiverSequence.next();
        }

        // ACK frames skip the sequence checks and are always stored. Data frames are stored unless
        // they were dropped as duplicates.
        setReceivedFrameAndNotify(hciFrame, usbConnection, usbRadioDataLink);
    }

    private static String printSequenceNumber(final int sequenceNumber)
    {
        return "sequence = " + sequenceNumber;
    }

    private static void sendAck(final int sequenceNumber, final USBRadioSerialConnection usbConnection) throws IOException
    {
        // The ACK carries the received frame's sequence number, not the receiver counter, so it
        // always matches the frame it answers.
        final UsbRadioAckFrameHeader header = new UsbRadioAckFrameHeader(sequenceNumber);
        final CRC16 headerCrc = new CRC16(header.getHeaderBytes());
        usbConnection.send(new UsbRadioAckFrame(header, headerCrc.getChecksum()));
    }

    private static synchronized void setReceivedFrameAndNotify(final HciFrame receivedFrame, final USBRadioSerialConnection usbConnection, final UsbRadioDataLink usbRadioDataLink)
    {
        usbRadioDataLink.receivedFrame = receivedFrame;
        // notifyAll needs the usbConnection monitor to be held. Every caller of this method
        // already holds it.
        usbConnection.notifyAll();
    }
}
