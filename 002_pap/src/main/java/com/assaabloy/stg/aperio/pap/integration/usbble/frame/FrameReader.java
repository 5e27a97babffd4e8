/*
 * Reads CRC-checked frame sections from a byte source that a subclass supplies through
 * readToByteArray. Each section is its bytes followed by two CRC bytes. The header section is read
 * first and must start with the start byte; a payload section of a given length may follow.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;

public abstract class FrameReader {

    private static void checkSyncByte(final byte[] headerBytes) throws IOException {
        final byte syncByte = headerBytes[0];
        if (syncByte != FrameHeader.START_BYTE) {
            throw new IOException("No sync byte at first position, received: " + HexStringUtils.toHex(syncByte));
        }
    }

    /**
     * The CRC16 is computed over the section bytes only, not its CRC bytes, and compared with the
     * received value.
     */
    private static void checkCrc(final byte[] bytes, final int expectedCrc, final String sectionName) throws IOException {
        final int calculatedCrc = new CRC16(bytes).getChecksum();
        if (calculatedCrc != expectedCrc) {
            throw new IOException(sectionName + " CRC mismatch, expected " + expectedCrc + " but received " + calculatedCrc);
        }
    }

    protected RawFrame readRawFrame() throws IOException {

        final RawFrame header = readSection(FrameHeader.HEADER_LENGTH, "Header");
        // Only the header is checked for the start byte; a mismatch throws IOException after the
        // header CRC has already been verified.
        checkSyncByte(header.getBytes());
        return header;
    }

    private RawFrame readSection(final int length, final String sectionName) throws IOException {
        // The bytes are read first and then their two CRC bytes, matching the order in which
        // frames are written.
        final byte[] bytes = readToByteArray(length);
        final byte[] crcBytes = readToByteArray(ApCmdU16.LENGTH_IN_BYTES);
        checkCrc(bytes, bytesToInt(crcBytes), sectionName);
        return new RawFrame(bytes, crcBytes);
    }

    /**
     * Must return exactly length bytes, or throw.
     */
    protected abstract byte[] readToByteArray(final int length) throws IOException;

    protected RawFrame readRawFrame(int length) throws IOException {
        return readSection(length, "Payload");
    }

    private int bytesToInt(final byte[] bytes) {
        int result = 0;
        for (byte b : bytes) {
            // Big-endian: CRC bytes 0x12,0x34 give 0x1234, which is 4660.
            result = (result << 8) + (b & 0xFF);
        }
        return result;
    }

    /**
     * This class represents a section read from the stream, with its CRC kept apart from the bytes.
     */
    protected static final class RawFrame {

        private final byte[] bytes;
        private final byte[] crc;

        /**
         * Both arrays are copied here and again in the getters, so a RawFrame cannot be changed
         * after it is built.
         */
        private RawFrame(final byte[] bytes, final byte[] crc) {
            this.bytes = bytes.clone();
            this.crc = crc.clone();
        }

        public byte[] getBytes() {
            return bytes.clone();
        }

        /**
         * The section's two CRC bytes, big-endian as read.
         */
        public byte[] getCrc() {
            return crc.clone();
        }
    }

}
