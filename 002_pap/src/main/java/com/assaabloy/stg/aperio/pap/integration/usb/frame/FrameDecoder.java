/*
 * Collects received bytes in a queue and decodes one frame from them. isComplete parses the header
 * once the first bytes exist, then compares the queued bytes with the header's body length plus a
 * 2-byte checksum. decode reads the body into a ReadAperioCommand. readHeader and readPayload come
 * from FrameReader, which this class feeds by overriding readBytes to take bytes from the front of
 * the queue. A decoder holds a single frame, and UsbCableTransport creates a new one for each
 * receive.
 */
package com.assaabloy.stg.aperio.pap.integration.usb.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameReader;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class FrameDecoder extends FrameReader {

    /**
     * A FIFO of received bytes; bytes leave it as the header and payload are read.
     */
    private final Queue<Byte> buffer = new LinkedList<>();
    private FrameHeader header;

    public void addBytes(byte[] receivedBytes) {
        for (byte b : receivedBytes) {
            buffer.add(b);
        }
    }

    /**
     * Returns false while nothing is buffered; the header is parsed once, and later calls only
     * compare sizes.
     */
    public boolean isComplete() throws IOException {
        if (!hasHeader()) {
            if (!hasBufferedBytes()) {
                return false;
            }
            parseHeader();
        }
        // This is an exact match: with a body length of 10 it is complete only at exactly 12
        // queued bytes.
        return buffer.size() == expectedLength();
    }

    private boolean hasHeader() {
        return header != null;
    }

    private boolean hasBufferedBytes() {
        return !buffer.isEmpty();
    }

    private void parseHeader() throws IOException {
        final byte[] buff = readHeader().getBytes();
        header = new FrameHeader(buff);
    }

    private int expectedLength() {
        int payloadLength = header.getBodyLength();
        // The body is followed by a 2-byte payload checksum.
        payloadLength += 2; // payload checksum length
        return payloadLength;
    }

    /**
     * Calls isComplete again so the frame can't be decoded before it is complete. The trailing
     * checksum stays in the buffer and is not checked here.
     */
    public ReadAperioCommand decode() throws IOException {
        if (!isComplete()) {
            throw new IllegalStateException("The entire frame is not received");
        }
        final byte[] payloadArray = readPayload(header.getBodyLength()).getBytes();
        return new ReadAperioCommand(new Payload(payloadArray));
    }

    @Override
    protected byte[] readBytes(int byteCount) throws IOException {
        final byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            bytes[i] = takeByte();
        }
        return bytes;
    }

    private Byte takeByte() throws IOException {
        try {
            return buffer.remove();
        } catch (NoSuchElementException e) {
            // An empty queue is reported as an IOException, which the callers already declare.
            throw new IOException("Too few bytes available", e);
        }
    }
}
