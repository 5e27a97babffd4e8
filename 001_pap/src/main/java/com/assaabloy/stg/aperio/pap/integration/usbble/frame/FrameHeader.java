/*
 * Holds the four-byte header of a BLE HCI frame and its 3-bit sequence number. A parsed header
 * copies the given bytes and reads the sequence from bits 4 to 6 of the second byte. A built
 * header writes the start byte, the type and a two-byte id, and keeps the sequence it is given.
 * Both paths check the sequence with SequenceNumber.checkRange, and equality compares every field.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hci.SequenceNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class FrameHeader {

    public static final byte START_BYTE = 0x7E;

    public static final int HEADER_LENGTH = 4;

    static final int headerVersion = 3;
    static final int headerSize = 4;
    /**
     * Keeps bits 4 to 6 of the type byte, so decoded sequences fall between 0 and 7.
     */
    private static final byte sequenceMask = 0b01110000;

    protected final byte[] bytes;
    private final int sequence;

    public FrameHeader(byte[] bytes) {
        Validate.isTrue(bytes.length == HEADER_LENGTH, "Header must be exactly " + HEADER_LENGTH + " bytes");
        // Cloned so that later changes to the caller's array do not alter the header.
        this.bytes = bytes.clone();
        sequence = decodeSequence(bytes);
        SequenceNumber.checkRange(sequence);
    }

    public FrameHeader(byte type, ApCmdU16 commandBleId, ApCmdU8 sequence) {
        bytes = new byte[HEADER_LENGTH];
        bytes[0] = START_BYTE;
        bytes[1] = type;
        byte[] bleId = commandBleId.toByteRepresentation();
        // The id fills offsets 2 and 3; an id longer than two bytes would make arraycopy throw.
        System.arraycopy(bleId, 0, bytes, 2, bleId.length);
        SequenceNumber.checkRange(sequence.toInt());
        this.sequence = sequence.toInt();
    }

    static byte encodeSequence(final int sequence) {
        // For example, 3 becomes 0x30, the same bit position that decodeSequence reads.
        return (byte) (sequence << 4);
    }

    private static int decodeSequence(byte[] bytes) {
        // For example, a second byte of 0x35 gives 0x35 & 0x70 = 0x30, and shifting right by 4
        // gives 3.
        return (bytes[1] & sequenceMask) >> 4;
    }

    public byte[] toApCmd() {
        return bytes.clone();
    }
    
    public int getSequence() {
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
