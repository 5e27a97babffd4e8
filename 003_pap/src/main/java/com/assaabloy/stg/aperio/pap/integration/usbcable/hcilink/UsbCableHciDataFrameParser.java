/*
 * Reassembles one incoming frame from bytes that arrive in pieces. appendData queues bytes in
 * arrival order. isEntireFrameReceived parses and keeps the header once bytes are queued, then
 * checks whether exactly the payload plus its CRC remain. getPayload then builds the command. The
 * overridden read serves the base parser's bytes from the same queue.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.hcilink;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.HciFrameParser;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class UsbCableHciDataFrameParser extends HciFrameParser {

    private final Queue<Byte> unprocessedData = new LinkedList<>();
    private UsbCableDataFrameHeader header;


    public void appendData(final byte[] data) {

        for (byte b : data) {
            unprocessedData.add(b);
        }

    }

    public boolean isEntireFrameReceived() throws IOException {

        // The header is parsed at most once and kept. If fewer bytes are queued than a header
        // needs, readByte raises IOException.
        if (!isHeaderParsed()) {
            if (isUnprocessedDataAvailable()) {
                parseUsbCableDataFrameHeader();
            } else {
                return false;
            }
        }

        // Equality is required, so a queue holding more than one frame's rest gives false.
        // Example: stored length byte 0x04 gives a payload length of 5, so 7 bytes must remain.
        return unprocessedData.size() == getPayloadSectionSize();
    }

    private boolean isHeaderParsed() {
        return header != null;
    }

    private boolean isUnprocessedDataAvailable() {
        return !unprocessedData.isEmpty();
    }

    private void parseUsbCableDataFrameHeader() throws IOException {
        final byte[] headerData = parseHeader().getData();
        header = new UsbCableDataFrameHeader(headerData);
    }

    private int getPayloadSectionSize() {
        // payload followed by its two CRC bytes
        return header.getPayloadLength() + 2;
    }

    public ReadAperioCommand getPayload() throws IOException {
        if (!isEntireFrameReceived()) {
            throw new IllegalStateException("The entire frame is not received");
        }

        final byte[] payloadData = parsePayload(this.header.getPayloadLength()).getData();

        return new ReadAperioCommand(new Payload(payloadData));
    }

    @Override
    protected byte[] read(int numberOfBytes) throws IOException {
        final byte[] readBytes = new byte[numberOfBytes];

        for (int i = 0; i < numberOfBytes; ++i) {
            readBytes[i] = readByte();
        }
        return readBytes;
    }

    /**
     * An empty queue makes Queue.remove throw NoSuchElementException, which is rethrown as an
     * IOException for the parser's callers.
     */
    private Byte readByte() throws IOException {
        try {
            return unprocessedData.remove();
        } catch (NoSuchElementException e) {
            throw new IOException("Too few bytes available", e);
        }
    }

}
