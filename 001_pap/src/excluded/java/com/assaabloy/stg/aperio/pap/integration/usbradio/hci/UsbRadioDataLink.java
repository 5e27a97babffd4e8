package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import static com.assaabloy.stg.aperio.pap.common.Deadline.fromMillis;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.error.exception.UsbRadioTimeoutException;
import com.assaabloy.stg.aperio.pap.integration.DataLink;
import com.assaabloy.stg.aperio.pap.integration.Payload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.ComPort;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.FrameReceiver;
import com.assaabloy.stg.aperio.pap.integration.usbradio.connection.UsbConnection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.comport.UsbRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.PacketLogger;
import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;

import org.tinylog.Logger;

public class UsbRadioDataLink implements DataLink<ComPort>, FrameReceiver {

  /** ACK Timeout Tack (ms). */
  private static final TimeWrapper ackTimeout = fromMillis(120);

  /** Frame timeout. This timeout is used while waiting for a data frame to arrive. */
  private static final TimeWrapper frameTimeout = fromMillis(800);
  /**
   * Max send count.
   */
  private static final int MAX_SEND_COUNT = 3;

  /** Maximum time to wait for a received frame to be consumed. */
  private static final TimeWrapper consumeTimeout = fromMillis(1000);

  /**
   * While waiting for a received frame to be consumed, the wait steps shall be of this value.
   */
  private static final TimeWrapper pollTimeout = fromMillis(10);

  /**
   * While waiting for a frame, the wait steps shall be of this value.
   */
  private static final TimeWrapper waitStep = fromMillis(25);

  /** Next sequence number to be send. */
  private static final SequenceNumber sendSequence = new SequenceNumber();
  /** Next sequence number to be received. */
  private volatile static com.assaabloy.stg.aperio.pap.integration.usbradio.hci.SequenceNumber receiveSequence = new SequenceNumber();

  /**
   * This connection is also the monitor for every wait, notify and state change in this class.
   */
  private final UsbConnection usbConnection = new UsbConnection();

  private HciFrame receivedFrame;

  private static String describeFrame(final HciFrame frame) {
    return formatSequence(frame.getSequence());
  }

  private static String describeSequence(final SequenceNumber sequence) {
    return formatSequence(sequence.getValue());
  }

  private static String formatSequence(final int sequence) {
    return "sequence = " + sequence;
  }

  /**
   * An ACK only counts when its sequence equals the current send sequence; otherwise the caller
   * resends.
   */
  private static boolean checkAck(final HciFrame response) {
    if (sendSequence.getValue() != response.getSequence()) {
      Logger.warn(
          () -> "Ignoring ACK with wrong sequence number, expected " + describeSequence(sendSequence) + ", but was: "
              + describeFrame(response));
      return false;
    }

    return true;
  }
  
  private static void writeAck(final int sequence, final UsbConnection usbConnection) throws IOException {
    final AckHeader header = new AckHeader(sequence);
    final AckFrame frame = new AckFrame(header,  new CRC16(header.getBytes()).getChecksum());
    usbConnection.write(frame);
    PacketLogger.logOutgoing(PacketLogger.LogChannel.USB_RADIO, frame);
  }

  private void setReceivedFrame(final HciFrame receivedFrame) {
    // notifyAll wakes both waitForFrame and waitForConsumption, which wait on the same monitor.
    synchronized (usbConnection) {
      this.receivedFrame = receivedFrame;
      usbConnection.notifyAll();
    }
  }

  @Override
  public void handleEvent(final ComPort event) {
    usbConnection.open(this, event);
  }

  public void sendRaw(final UsbRadioListener outputStream) {
    usbConnection.addListener(outputStream);
  }

  private static DataFrame buildDataFrame(final Payload payload) {
    final DataHeader header = new DataHeader(sendSequence.getValue(), payload.getLength());
    CRC16 headerCrc = new CRC16(header.getBytes());
    CRC16 payloadCrc = new CRC16(payload.getBytes());
    return new DataFrame(header, headerCrc.getChecksum(), payload, payloadCrc.getChecksum());
  }

  private void handleReceived(final HciFrame frame) throws IOException {

    synchronized (usbConnection) {

      Logger.trace(() -> "Received " + frame + " " + this);

      // Every data frame is acknowledged; a repeat of the previous sequence is a duplicate and is ignored
      if (frame.isData()) {

        // The ACK is written before the duplicate check, so a repeated frame is still acknowledged
        // and the sender stops resending it.
        writeAck(frame.getSequence(), usbConnection);

        // With values 0 to 7, an expected sequence of 0 treats an incoming 7 as a duplicate.
        if (receiveSequence.getPrevious() == frame.getSequence()) {
          Logger.info(() -> "Ignoring duplicate DATA frame " + describeFrame(frame) + " " + this);
          return;
        } else if (receiveSequence.getValue() != frame.getSequence()) {
          Logger.warn(() -> "Received DATA frame with unexpected " + describeFrame(frame) + ", expected "
              + describeSequence(receiveSequence) + ". Re-aligning receiver queue sequence number. " + this);
          // A new object is assigned rather than reset, then incremented below, so after receiving
          // 5 the next expected is 6.
          receiveSequence = new SequenceNumber(frame.getSequence());

        }
        // This is a data frame with current(next) sequence
        receiveSequence.increment();
      }
      // ACK frames skip sequence tracking but are still handed to the waiting sender.
      setReceivedFrame(frame);
    }
  }

  @Override
  public void close() {
    if (usbConnection.isOpen()) {
      usbConnection.close();
      resetSequences();
    } else {
      Logger.info(() -> "Attempt to close an already closed " + this + " " + usbConnection);
    }
  }

  /**
   * Send out the data.
   * Add frame header.
   * Send frame to serial.
   * Wait for acknowledge, resending the frame until it is acknowledged.
   * Increase the send sequence number.
   *
   * @throws UsbRadioTimeoutException if no acknowledge is received
   * @throws GenericException if the frame cannot be written
   */
  @Override
  public void send(final Payload payload) {
    synchronized (usbConnection) {
      int sendCount = 0;
      try {
        final DataFrame frame = buildDataFrame(payload);
        while (true) {

          // Allows up to MAX_SEND_COUNT + 1 writes in total, four with the current value, before
          // giving up.
          if (sendCount == MAX_SEND_COUNT + 1) {
            throw new UsbRadioTimeoutException("No ack received from USB radio after sending data frame.",
                "service-exception.time-out.usb-ack");
          }

          sendCount++;
          usbConnection.write(frame);
          if (waitForAck()) {
            int finalSendCount = sendCount;
            Logger.trace(
                () -> "DataLink: " + payload + ", sendCount " + finalSendCount + ", " + sendSequence.getValue());
            return;
          }
        }
      } catch (IOException e) {
        throw new ServiceException("Failed to send data frame.", e);
      } finally {
        // The sequence advances whether the send succeeded, timed out or failed, so the next
        // payload always gets a new number.
        sendSequence.increment();
      }
    }
  }

  private boolean waitForFrame(final TimeWrapper timeout) {

    TimeWrapper fullTimeout = TimeWrapper.deadlineFromInterval(timeout);

    Logger.trace(() -> "Waiting for frame. Maximum timeout " + timeout);

    synchronized (usbConnection) {
      while (!hasReceivedFrame()) {

        try {
          // Waits in short steps so the overall deadline is rechecked even without a notify.
          usbConnection.wait(waitStep.getEpochMillis());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new ServiceException("Interrupted while waiting for USB radio input. Thread: "
              + Thread.currentThread().getId(), e);
        }
        // The deadline is checked only after a wait step, so a frame already present returns at
        // once.
        if (fullTimeout.hasPassed()) {
          Logger.trace(() -> "End time has passed. No frame received");
          return false;
        }
      }
    }

    Logger.trace(() -> "Frame received");
    return true;
  }

  private void clearReceivedFrame() {
    setReceivedFrame(null);
  }

  private void waitForConsumption() {
    synchronized (usbConnection) {
      try {
        Logger.trace(() -> "Waiting for last received frame to be consumed");
        usbConnection.wait(pollTimeout.getEpochMillis());
      } catch (InterruptedException e) {
        Logger.warn(e, "Interrupted while waiting for received frame to be consumed");
        Thread.currentThread().interrupt();
      }
    }
  }

  @Override
  public ReadAperioCommand receive() {
    synchronized (usbConnection) {
      // Other frame types arriving meanwhile are discarded; a timeout throws
      // UsbRadioTimeoutException instead of returning null.
      final DataFrame dataFrame = (DataFrame) receiveFrame(frameTimeout, FrameType.DATA);
      Logger.trace(() -> "UsbRadioDataFrame receive: " + dataFrame);
      return new ReadAperioCommand(dataFrame.getPayload());
    }
  }

  boolean waitForAck() {
    synchronized (usbConnection) {
      try {
        // A timeout is turned into false so send() can resend instead of failing.
        return checkAck(receiveFrame(ackTimeout, FrameType.ACK));
      } catch (UsbRadioTimeoutException e) {
        Logger.debug(e, () -> "Timeout while waiting for ACK. Current " + describeSequence(receiveSequence));
        return false;
      }
    }
  }

  @Override
  public void acknowledge(final HciFrame receivedFrame) {
    synchronized (usbConnection) {
      try {
        // Wait for the previously received frame to be consumed
        final TimeWrapper timeout = TimeWrapper.deadlineFromInterval(consumeTimeout);
        // If frame was not handled within consumeTimeout, consider it as failed
        while (hasReceivedFrame()) {
          waitForConsumption();
          if (timeout.hasPassed()) {
            Logger.error(() -> "Timeout while waiting for frame to be consumed.");
            // After the deadline, the unconsumed frame is dropped so this frame isn't blocked
            // forever.
            clearReceivedFrame(); // Something went wrong in waiting for this frame, nuke it!
          }
        }

        handleReceived(receivedFrame);

      } catch (IOException e) { // From writing the ACK frame
        Logger.error(e, () -> "Error while sending ACK frame");
      }
    }
  }

  boolean hasReceivedFrame() {
    return receivedFrame != null;
  }

  HciFrame getReceivedFrame() {
    return receivedFrame;
  }

  private HciFrame receiveFrame(final TimeWrapper timeout, final FrameType type) {
    final TimeWrapper fullTimeout = TimeWrapper.deadlineFromInterval(timeout);
    HciFrame frame = null;

    // Loops until a frame of the requested type arrives; frames of other types are logged and
    // dropped.
    while (frame == null || type != frame.getType()) {
      if (fullTimeout.hasPassed()) {
        Logger.debug("Time out while waiting for frame. Time to wait was " + timeout);
        throw new UsbRadioTimeoutException("Time out while waiting for frame. Time to wait was " + timeout);
      }

      // This call can timeout internally, so recheck we have not timed out yet
      if (waitForFrame(timeout)) {
        final HciFrame receivedFrame = getReceivedFrame();

        if (receivedFrame.getType() == type) {
          frame = receivedFrame;
        } else {
          Logger.warn(() -> "Received " + receivedFrame.getType() + " type while waiting for " + type);
        }
        // Clearing the frame wakes any acknowledge() call waiting for consumption.
        clearReceivedFrame();
      }
    }
    return frame;
  }

  public void resetSequences() {
    synchronized (usbConnection) {
      Logger.debug(() -> "Reset sequence numbers. Current " + describeSequence(receiveSequence));
      // Both counters go back to 0 so they match a freshly opened radio link.
      sendSequence.reset();
      receiveSequence.reset();
    }
  }

  /**
   * Write data frame directly.
   *
   * @param payload the payload to write as a data frame
   * @throws IOException if the frame cannot be written
   */
  public void writeDataFrame(final Payload payload) throws IOException {
    // Bypasses the ACK wait and resend and leaves the send sequence unchanged.
    usbConnection.write(buildDataFrame(payload));
  }

  @Override
  public String toString() {
    return "UsbRadioDataLink{" +
        "usbConnection=" + usbConnection +
        ", receivedFrame=" + receivedFrame +
        '}';
  }
}
