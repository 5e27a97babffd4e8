/*
 * Reads checksummed frame parts from a byte source that subclasses provide through readBytes. Each
 * part is its data bytes followed by a two-byte checksum. The CRC16 of the data must equal that
 * checksum before a Packet is returned, and a header must also start with the sync byte. Both
 * failures surface as IOException.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.frame;

import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;

public abstract class FrameReader {
    protected Packet readHeader() throws IOException {
        Packet header = readChecked(FrameHeader.HEADER_LENGTH, "Header");
        checkSync(header.getBytes());
        return header;
    }

    private Packet readChecked(int count, String name) throws IOException {
        byte[] bytes = readBytes(count);
        // The checksum follows the data on the wire, so it has to be read after the bytes to stay
        // aligned with the stream.
        char actualChecksum = readChecksum();
        checkCrc(bytes, actualChecksum, name);
        return new Packet(bytes, actualChecksum);
    }

    /**
     * checkSync indexes position 0, so a header read must yield at least one byte.
     */
    protected abstract byte[] readBytes(int count) throws IOException;

    private char readChecksum() throws IOException {
        return ByteUtils.unsignedShortToChar(readBytes(2));
    }

    private static void checkSync(byte[] header) throws IOException {
        byte b = header[0];
        // The sync check runs only after the CRC passed, so a corrupted header is reported as a
        // CRC mismatch rather than a sync error.
        if (b != FrameHeader.SYNC_BYTE) {
            throw new IOException("No sync byte at first position, received: " + HexStringUtils.toHex(b));
        }
    }

    private static void checkCrc(byte[] bytes, char expected, String packetName) throws IOException {
        CRC16 crc16 = new CRC16(bytes);
        int checksum = crc16.getChecksum();
        // The char widens to an unsigned int for the comparison, so a checksum of 0xFFFF compares
        // and prints as 65535.
        if (checksum != expected) {
            throw new IOException(packetName + " CRC mismatch, expected " + (int) expected + " but received " + checksum);
        }
    }

    protected Packet readPayload(int length) throws IOException {
        return readChecked(length, "Payload");
    }

    /**
     * Immutable pair of received bytes and the checksum that validated them; the array is copied
     * both on the way in and on the way out.
     */
    public static final class Packet {
        private final byte[] bytes;
        private final char checksum;

        private Packet(byte[] bytes, char checksum) {
            this.bytes = bytes.clone();
            this.checksum = checksum;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }

        public char getChecksum() {
            return checksum;
        }
    }

}
