/*
 * Turns bytes from a DataInputStream into HciFrame objects. It reads a header section, decides
 * between DATA and ACK from the second header byte, and for DATA frames reads a payload whose
 * length comes from the header. readBytes supplies the raw bytes, one at a time, to the inherited
 * reading logic.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.EventContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class StreamFrameParser extends AbstractFrameParser {

    private final DataInputStream stream;

    public StreamFrameParser(final DataInputStream stream) {
        this.stream = stream;
    }

    private static boolean isDataHeader(final byte[] headerBytes) {
        // The byte is sign-extended before the shift. A value with the high bit clear, such as
        // 0x30, gives 0 and counts as DATA; one with it set, such as 0xB0, gives -1 and counts as
        // ACK.
        return headerBytes[1] >> 7 == 0;
    }

    private static HciFrame parseAckFrame(RawFrame frame) {
        return new AckFrame(new AckHeader(frame.bytes()), new ApCmdU16(frame.crc()));
    }

    public HciFrame parseFrame() throws IOException {
        final RawFrame frame = readFrame();
        if (isDataHeader(frame.bytes())) {
            return parseDataFrame(frame);
        } else {
            return parseAckFrame(frame);
        }
    }

    private HciFrame parseDataFrame(final RawFrame frame) throws IOException {
        final DataHeader header = new DataHeader(frame.bytes());
        // The payload section is read only after the header, using the length decoded from that
        // header.
        final RawFrame payload = readPayload(header.payloadLength());
        return new DataFrame(header, new ApCmdU16(frame.crc()), new FramePayload(payload.bytes()), new ApCmdU16(payload.crc()));
    }

    @Override
    protected byte[] readBytes(final int length) throws IOException {
        final byte[] bytes = new byte[length];
        // One timeout covers the whole call rather than each byte, so a slow trickle of bytes can
        // still run out of time.
        final Duration timeout = Duration.of(TimeoutConfiguration.TIMEOUT_USB_RADIO_HCI_FRAME_PARSER);
        for (int i = 0; i < length; i++) {
            while (stream.available() == 0) {
                EventContext.sleep(TimeoutConfiguration.WAIT_TIME_BETWEEN_BYTES_USB_RADIO_HCI_FRAME_PARSER);
                // Validate.isTrue throws IllegalArgumentException once the timeout has expired.
                // The message shows the array as filled so far, with zeros in the unread
                // positions.
                Validate.isTrue(timeout.isNotExpired(), "Tried to read " + length + " bytes of data, but received " + Arrays.toString(bytes));
            }
            bytes[i] = stream.readByte();
        }
        return bytes;
    }
}
