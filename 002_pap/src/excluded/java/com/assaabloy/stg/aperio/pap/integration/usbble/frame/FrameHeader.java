package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.SequenceCounter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class represents the header that goes before the payload in HCI frames.
 * The header consists of {@link #HEADER_LENGTH} bytes.
 */
public abstract class FrameHeader {

    /**
     * An arbitrary byte value that always precedes the rest of the header.
     * The receiving end checks this to detect a synchronisation error.
     */
    public static final byte SYNC_BYTE = 0x7e;

    /**
     * Constant for the header's length.
     */
    public static final int HEADER_LENGTH = 4;

    /**
     * Constant representing the index of the last header byte.
     */
    static final int LAST_HEADER_INDEX = HEADER_LENGTH - 1;

    static final int HEADER_SIZE = 4;

    private static final byte SEQUENCE_MASK = 0x70;

    /**
     * The byte array of the header bytes as they appear in the frame.
     */
    protected final byte[] headerBytes;

    private final int sequence;

    /**
     * Constructor for parsing.
     * @param bytes the header bytes as they
     *               appear in the beginning of an HCI frame.
     */
    public FrameHeader(byte[] bytes) {
        // Any length other than 4 is rejected before any byte is read.
        Preconditions.checkArgument(bytes.length == HEADER_LENGTH, () -> "Header must be exactly " + HEADER_LENGTH + " bytes");
        headerBytes = bytes.clone();

        sequence = decodeSequence(bytes);
        // The sequence range is checked by SequenceCounter for both parsed and built headers.
        SequenceCounter.checkSequence(sequence);
    }

    /**
     * Constructor for building.
     * @param sequenceType  first header byte after SYNC_BYTE (the rest is handled by subclasses)
     * @param length        length of the expected payload.
     * @param sequence      sequence number for detection of duplicated frames.
     */
    public FrameHeader(final byte sequenceType, final ApCmdU16 length, final ApCmdU8 sequence) {
        headerBytes = new byte[HEADER_LENGTH];
        headerBytes[0] = SYNC_BYTE;
        headerBytes[1] = sequenceType;

        final byte[] lengthBytes = length.toBytes();
        // The length is written starting at byte 2. It is assumed to be 2 bytes long; a longer
        // array would overflow the header.
        System.arraycopy(lengthBytes, 0, headerBytes, 2, lengthBytes.length);
        SequenceCounter.checkSequence(sequence.getIntValue());
        this.sequence = sequence.getIntValue();
    }

    static byte encodeSequence(final int sequence) {
        // The sequence goes into bits 4 and up. For example, 3 becomes 0x30, and only bits 4-6
        // survive decoding.
        return (byte) (sequence << 4);
    }

    private static int decodeSequence(final byte[] bytes) {
        // The inverse of encodeSequence: 0xB0 masks to 0x30 and decodes to 3, ignoring the ACK
        // bit.
        return (bytes[1] & SEQUENCE_MASK) >> 4;
    }

    public byte[] bytes() {
        return headerBytes.clone();
    }

    /**
     * @return Sequence number to detect duplicated frames.
     */
    public int sequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

}
