/*
 * Turns bytes from a stream into frames. The parent parser reads a header block, and its second
 * byte chooses how the rest is read. A data header gives a length, and that many payload bytes are
 * then read with their checksum. Any other header becomes an acknowledgement frame with nothing
 * more to read. All reads go through readToByteArray, which polls the stream against a shared
 * deadline.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.HciFrame;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Used for parsing incoming bytes from the USB radio and generate frames.
 */
public class HciFrameReader extends FrameParser {

  private final DataInputStream input;

  public HciFrameReader(DataInputStream input) {
    this.input = input;
  }

  public HciFrame readFrame() throws IOException {
    Block header = readHeader();

    return isDataFrame(header.getBytes())
        ? readDataFrame(header)
        : readAckFrame(header);
  }

  private static boolean isDataFrame(byte[] headerBytes) {
    // The byte is sign-extended before the shift, so the result is 0 when the top bit is clear and
    // -1 when it is set. For example, 0x85 is -123, and shifting gives -1, so the frame is read as
    // an ack.
    return (headerBytes[1] >> 7) == 0;
  }

  private HciFrame readDataFrame(Block head) throws IOException {
    DataHeader header = new DataHeader(head.getBytes());
    // The payload is read only after the header, because its length comes from the header.
    Block payload = readPayload(header.getLength());
    return new DataFrame(header, head.getChecksum(), new UhfPayload(payload.getBytes()), payload.getChecksum());
  }

  private static HciFrame readAckFrame(Block ack) {
    return new AckFrame(new AckHeader(ack.getBytes()), ack.getChecksum());
  }

  @Override
  protected byte[] readToByteArray(final int size) throws IOException {
    byte[] read = new byte[size];

    // One deadline covers the whole read rather than each byte.
    TimeWrapper timeout = TimeWrapper.deadlineFromConfiguration(TimeoutConfiguration.TIMEOUT_USB_RADIO_HCI_FRAME_PARSER);
    for (int i = 0; i < size; i++) {
      // Bytes that are already available are read without any check against the deadline. The
      // deadline is tested only after a sleep on an empty stream.
      while (input.available() == 0) {
        Sleeper.sleep(TimeoutConfiguration.WAIT_TIME_BETWEEN_BYTES_USB_RADIO_HCI_FRAME_PARSER);
        // On failure, the message shows the buffer so far, with unread positions still zero.
        requireCondition(timeout.isPending(),
            () -> "Tried to read " + size + " bytes of data, but received " + Arrays.toString(read));
      }
      read[i] = input.readByte();
    }

    return read;
  }
}
