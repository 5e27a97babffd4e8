/*
 * Reads HCI frames from a data stream. parseFrame takes a raw header block from the inherited
 * readRawFrame and decides between DATA and ACK by the top bit of the header's second byte. For
 * DATA it then reads a second raw block, whose length the header supplies, as the payload.
 * readToByteArray provides the bytes, polling the stream until data is available or a configured
 * deadline passes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class FrameParser extends FrameReader {

    private final DataInputStream input;

    public FrameParser(DataInputStream stream) {
        input = stream;
    }

    private static boolean isDataFrame(byte[] headerBytes) {
        // The shift sign-extends the byte, giving 0 when bit 7 is clear and -1 when it is set; for
        // example, 0x35 is read as DATA and 0x85 as ACK.
        return (headerBytes[1] >> 7) == 0;
    }

    private static HciFrame parseAck(RawFrame raw) {
        // Only the first 16-bit value decoded from the CRC bytes is kept as the header CRC.
        return new AckFrame(new AckFrameHeader(raw.getBytes()), ApCmdHelper.toU16Array(raw.getCrc())[0]);
    }


    public HciFrame parseFrame() throws IOException {
        final RawFrame raw = readRawFrame();
        return isDataFrame(raw.getBytes()) ? parseDataFrame(raw) : parseAck(raw);
    }


    private HciFrame parseDataFrame(final RawFrame raw) throws IOException {
        DataFrameHeader header = new DataFrameHeader(raw.getBytes());
        // The payload is read only after the header block, since its length comes from that
        // header.
        RawFrame payloadRaw = readRawFrame(header.getPayloadLength());
        return new DataFrame(header, ApCmdHelper.toU16Array(raw.getCrc())[0],
                             new Payload(payloadRaw.getBytes()), ApCmdHelper.toU16Array(payloadRaw.getCrc())[0]);
    }

    @Override
    protected byte[] readToByteArray(int nbrOfBytes) throws IOException {
        byte[] bytes = new byte[nbrOfBytes];
        // A single deadline covers the whole read, not each byte.
        TimeWrapper endTime = TimeWrapper.deadlineFromConfiguration(TimeoutConfiguration.TIMEOUT_USB_RADIO_HCI_FRAME_PARSER);
        for (int i = 0; i < nbrOfBytes; i++) {
            // Poll until a byte is available or the parser timeout expires
            while (input.available() == 0) {
                Sleeper.sleep(TimeoutConfiguration.WAIT_TIME_BETWEEN_BYTES_USB_RADIO_HCI_FRAME_PARSER);
                // Once the deadline passes, Validate throws IllegalArgumentException, whose
                // message shows the bytes read so far with unread positions still zero.
                Validate.isTrue(endTime.isPending(),
                        "Tried to read " + nbrOfBytes + " bytes of data, but received " + Arrays.toString(bytes));
            }
            // The read starts only after available reports data.
            bytes[i] = input.readByte();
        }
        return bytes;
    }

}
