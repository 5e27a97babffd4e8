/*
 * Reads one HCI frame from a DataInputStream. The inherited parseHeader yields a header section,
 * and the top bit of its second byte selects a data frame or an ack frame. A data frame then reads
 * a payload whose length comes from the decoded header. The read override polls the stream's
 * available count and sleeps between polls, so a stalled stream ends in an IOException rather than
 * a blocking read.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Frame parser that waits briefly for data to become available while reading
 * from the input stream.
 */
public class UsbRadioHciFrameParser extends HciFrameParser {
    private final static int MILLISECONDS_TO_SLEEP = 1;
    private final static int MILLISECONDS_TO_TIMEOUT = 100;

    private final DataInputStream inputStream;

    public UsbRadioHciFrameParser(final DataInputStream inputStream) {
        super();
        this.inputStream = inputStream;
    }

    public HciFrame parse() throws IOException {
        Section header = this.parseHeader();
        return this.isDataFrameHeader(header.getData()) ? this.createDataFrame(header) : this.createAckFrame(header);
    }

    private boolean isDataFrameHeader(byte[] header) {
        // The byte is sign-extended before the shift, so the result is 0 when bit 7 is clear and
        // -1 when it is set. For example, 0x05 gives 0 (data frame) and 0x85 gives -1 (ack frame).
        // The header must hold at least two bytes.
        return (header[1] >> 7) == 0;
    }

    private HciFrame createDataFrame(Section dataFrameHeaderSection) throws IOException {
        UsbRadioDataFrameHeader dataFrameHeader = new UsbRadioDataFrameHeader(dataFrameHeaderSection.getData());
        Section payload = this.parsePayload(dataFrameHeader.getPayloadLength());
        return new UsbRadioDataFrame(dataFrameHeader, dataFrameHeaderSection.getCrc(), new Payload(payload.getData()), payload.getCrc());
    }

    private HciFrame createAckFrame(Section ackFrameHeaderSection) {
        return new UsbRadioAckFrame(new UsbRadioAckFrameHeader(ackFrameHeaderSection.getData()), ackFrameHeaderSection.getCrc());
    }

    @Override
    protected byte[] read(int numberOfBytes) throws IOException {
        byte[] readBytes = new byte[numberOfBytes];
        int waitCounter = 0;
        for (int i = 0; i < numberOfBytes; ++i) {
            while (inputStream.available() == 0) {
                try {
                    Thread.sleep(MILLISECONDS_TO_SLEEP);
                } catch (InterruptedException e) {
                    // Intentionally empty.
                }
                // waitCounter is not reset between bytes, so the limit covers every idle poll of
                // the whole read. The post-increment compares the old value, so the exception
                // comes on the 101st empty poll, after roughly 101 ms of sleeping.
                if (waitCounter++ == MILLISECONDS_TO_TIMEOUT) {
                    throw new IOException("Tried to read " + numberOfBytes + " bytes of data, but received " + i + " bytes");
                }
            }
            readBytes[i] = inputStream.readByte();
        }
        return readBytes;
    }
}
