/*
 * Reads and checks the sections of an incoming HCI frame on top of an abstract read supplied by
 * subclasses. Each section is a run of data bytes followed by a two-byte CRC16, and a mismatch
 * fails the parse with an IOException. A parse must call parseHeader before parsePayload, because
 * each call consumes the stream in order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink;

import com.assaabloy.stg.commons.util.ByteUtils;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;

/**
 * Helper class that contains a subset of the functionality needed when parsing an HCI frame
 */
public abstract class HciFrameParser
{
    /**
     * Reads the given number of bytes into a byte array
     *
     * @param numberOfBytes the number of bytes to read
     * @return the data that was successfully read
     * @throws IOException if an I/O error occurs
     */
    protected abstract byte[] read(final int numberOfBytes) throws IOException;

    protected Section parseHeader() throws IOException
    {
        // The header CRC is checked before the sync byte, so a corrupted header is reported as a
        // CRC mismatch even when its first byte is wrong.
        final Section header = parseSection(FrameHeader.HEADER_SIZE_IN_BYTES, "Header");
        validateSyncByte(header.getData());
        return header;
    }

    protected Section parsePayload(final int payloadSize) throws IOException
    {
        return parseSection(payloadSize, "Payload");
    }

    private Section parseSection(final int numberOfBytes, final String description) throws IOException
    {
        // The data must be read before its CRC, since the CRC follows the data bytes on the
        // stream.
        final byte[] data = read(numberOfBytes);
        final char crc = readCrc();

        validateCrc(data, crc, description);
        return new Section(data, crc);
    }

    private char readCrc() throws IOException
    {
        return ByteUtils.unsignedShortToChar(read(HciFrame.CRC_SIZE_IN_BYTES));
    }

    private void validateSyncByte(final byte[] header) throws IOException
    {
        final byte firstByte = header[0];
        if (firstByte != FrameHeader.SYNC_BYTE)
        {
            throw new IOException("No sync byte at first position, received: " + HexStringUtils.toHex(firstByte));
        }
    }

    /**
     * The received CRC is a char, so it widens to an unsigned value from 0 to 65535 before it is
     * compared with the computed checksum.
     */
    private void validateCrc(final byte[] data, final char expected, final String description) throws IOException
    {
        final CRC16 crc = new CRC16(data);
        final int crcValue = crc.getChecksum();
        if (crcValue != expected)
        {
            throw new IOException(description + " CRC mismatch, expected " + expected + " but received " + crcValue);
        }
    }

    /**
     * Holds one verified section. Its data is copied both in and out, so a stored section cannot
     * be changed afterwards.
     */
    protected static final class Section
    {
        private final byte[] data;
        private final char crc;

        private Section(final byte[] data, final char crc)
        {
            this.data = data.clone();
            this.crc = crc;
        }

        public byte[] getData()
        {
            return data.clone();
        }

        public char getCrc()
        {
            return crc;
        }
    }
}
