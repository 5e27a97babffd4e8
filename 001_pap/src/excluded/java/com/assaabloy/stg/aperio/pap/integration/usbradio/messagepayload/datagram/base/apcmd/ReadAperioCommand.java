/*
 * Reads typed values in sequence from a Payload, keeping a cursor that each read moves forward by
 * the bytes it uses. Every multi-byte read is built from single-byte reads. Running past the end
 * therefore traces the reader state and throws GenericException at the first missing byte. Array
 * reads first check that the whole fixed-size array is present, then read the requested count and
 * skip the unused slots, so the cursor ends up after the full array. Because the cursor is shared
 * state, callers must read fields in the order they sit in the payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.error.exception.GenericException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.Payload;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

/**
 * <p>
 * Helper class to read all kind of data.
 *
 * Handles bytes and conversions.
 */
public class ReadAperioCommand {

    public static final int ONE_BYTE = 1;
    public static final int TWO_BYTES = 2;

    private final Payload payload;
    /**
     * Index of the next byte to read, starting at 0.
     */
    private int position;

    public ReadAperioCommand(Payload payload) {
        this.payload = payload;
    }

    /**
     * Reads boolean value from payload.
     *
     * @return ApCmdBoolean instance from reading the data.
     */
    public ApCmdBoolean readBoolean() {
        return ApCmdBoolean.fromU8(readU8());
    }

    /**
     * Reads ApCmdU8
     *
     * @return ApCmdU8 value instance.
     */
    public ApCmdU8 readU8() {
        return ApCmdU8.fromByte(readByte());
    }

    private byte readByte() {
        // The check is made per byte, so a multi-byte read that fails has already moved past the
        // bytes it did read.
        if (!hasRemaining()) {
            fail("No more bytes to read.");
        }

        byte value = payload.byteAt(position);
        position++;
        return value;
    }

    /**
     * Logs the payload, index and length at trace level before throwing, so the failing position
     * is kept in the log.
     */
    private void fail(String error) {
        traceRead(error);
        throw new GenericException(error);
    }

    private void traceRead(String reason) {
        Logger.trace(() -> reason + " ReadAperioCommand" +
                "(payload: " + payload + ", index: " + position + ", total number of bytes: " + payloadLength() + ")");
    }

    /**
     * Uses up one byte whether or not the check passes.
     */
    public void expectZeroCapabilities() {
        ApCmdU8 b = readU8();
        if (!b.isZero()) {
            fail("Expected capabilities byte to be zero, but was: " + b);
        }
    }

    public int remaining() {
        return payloadLength() - position;
    }

    public int payloadLength() {
        return payload.length();
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    /**
     * Traces the remaining bytes if any of them is unexpected; the read position is left unchanged.
     *
     * @param componentAddressing The class whose name prefixes the trace message.
     */
    public void traceRemainingBytes(Class<?> componentAddressing) {
        // A negative remaining count means the position was moved past the end, for example by
        // skip.
        if (remaining() < 0) {
            fail("Available bytes are negative.");
        }

        if (remaining() > 0) {
            // The inspection below reads to the end, so the cursor is saved here and put back
            // afterwards, leaving the caller's position unchanged.
            final int copyOfPosition = position;
            final ApCmdU8[] remainingBytesAsArray = readU8s(remaining());
            if (!allBytesValid(remainingBytesAsArray)) {
                final String remainingBytesAsString = ApCmdValueUtils.joinToString(remainingBytesAsArray);
                // At this point position already equals the payload length, because every
                // remaining byte has been read.
                Logger.trace(componentAddressing.getSimpleName() + " " + position + " bytes read of "
                        + HexStringUtils.toHex(payload.getBytes()) + " bytes: " + remainingBytesAsString + " payload: " + this);
            }
            position = copyOfPosition;
        }
    }

    boolean allBytesValid(ApCmdU8... messageBytes) {
        for (ApCmdU8 messageByte : messageBytes) {
            // A byte counts as unexpected only when it is nonzero and isIgnorable returns false. A
            // zero byte always passes.
            if (messageByte.isPositive() && !messageByte.isIgnorable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads ApCmdU16 value.
     *
     * @return ApCmdU16 value.
     */
    public ApCmdU16 readU16() {
        // The width of the read comes from the TEMPLATE instance's getByteSize.
        return ApCmdU16.valueOf((int) readUnsigned(ApCmdU16.TEMPLATE));
    }

    /**
     * Reads ApCmdU32 value.
     *
     * @return ApCmdU32 value.
     */
    public ApCmdU32 readU32() {
        return ApCmdU32.valueOf(readUnsigned(ApCmdU32.TEMPLATE));
    }

    /**
     * Reads ApCmdS16 value.
     *
     * @return ApCmdS16 value.
     */
    public ApCmdS16 readS16() {
        // ByteBuffer reads big-endian by default, so the first byte is the high byte. For example,
        // bytes FF FE give -2.
        return new ApCmdS16(ByteBuffer.wrap(readBytes(TWO_BYTES)).getShort());
    }

    /**
     * Reads signed byte value.
     * @return Instance of ApCmdS8, meaning a type of byte representation.
     */
    public ApCmdS8 readS8() {
        // The single byte is read as signed. For example, 0x80 gives -128.
        return new ApCmdS8(ByteBuffer.wrap(readBytes(ONE_BYTE)).get());
    }

    private long readUnsigned(ApCmdUBaseValue byteClass) {
        // Reads as many unsigned bytes as the template's size and combines them with
        // ApCmdValueUtils.toLong.
        return ApCmdValueUtils.toLong(readU8s(byteClass.getByteSize()));
    }

    /**
     * Reads bytes from payload.
     *
     * @param numberOfBytes The number of bytes to read from payload.
     * @return Array of bytes read from payload.
     */
    public byte[] readBytes(int numberOfBytes) {
        final byte[] values = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            values[i] = readByte();
        }
        return values;
    }

    /**
     * Reads byte array of ApCmdU8s.
     *
     * @param numberOfBytes The number of bytes to read.
     * @return Array of bytes read from payload.
     */
    public ApCmdU8[] readU8s(int numberOfBytes) {
        final ApCmdU8[] values = new ApCmdU8[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            values[i] = readU8();
        }
        return values;
    }

    /**
     * The argument counts elements, not bytes, and each element reads two bytes.
     */
    public ApCmdU16[] readU16s(int numberOfBytes) {
        final ApCmdU16[] values = new ApCmdU16[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            values[i] = readU16();
        }
        return values;
    }

    /**
     * Reads the used part of a fixed-size array and skips the rest. Example: count 3 and total 8
     * require 8 remaining bytes; 3 are read, 5 are skipped, and the cursor moves 8.
     */
    public ApCmdU8[] readU8Array(ApCmdBaseValue numberOfElementsToRead, int totalNumberOfElements) {
        // The count is the effective value, which may be a fallback rather than the stored number.
        final int k = numberOfElementsToRead.getIntValue();
        checkAvailable(k, totalNumberOfElements, ONE_BYTE);

        ApCmdU8[] values = readU8s(k);
        skip(totalNumberOfElements - k);
        return values;
    }

    /**
     * Example: count 2 and total 4 require 8 bytes; 4 are read, 4 are skipped, and the cursor
     * moves 8.
     */
    public ApCmdU16[] readU16Array(ApCmdBaseValue numberOfElementsToRead, int totalNumberOfElements) {
        final int k = numberOfElementsToRead.getIntValue();
        checkAvailable(k, totalNumberOfElements, TWO_BYTES);

        ApCmdU16[] values = readU16s(k);
        skip((totalNumberOfElements - k) * TWO_BYTES);
        return values;
    }

    /**
     * Checks the bytes of the whole array, not only the ones to be read, so the skip that follows
     * stays within the payload.
     */
    private void checkAvailable(int elementsToRead, int totalNumberOfElements, int bytesPerElement) {
        Preconditions.requireCondition(elementsToRead <= totalNumberOfElements,
            () -> "Number of elements to read: " + elementsToRead + " is larger than the array length: " + totalNumberOfElements);

        final int totalBytes = totalNumberOfElements * bytesPerElement;
        Preconditions.requireCondition(totalBytes <= remaining(),
            () -> "Too few bytes available. Required: " + totalBytes + ". Available: " + remaining());
    }

    /**
     * There is no bounds check here. Going past the end shows up later as a zero or negative
     * remaining count.
     */
    void skip(int bytes) {
        this.position += bytes;
    }

    public byte[] readRemainingBytes() {
        return readBytes(remaining());
    }

    /**
     * The copy starts again at index 0 of the same payload, not at this reader's position.
     */
    public final ReadAperioCommand copy() {
        return new ReadAperioCommand(payload);
    }

    @Override
    public String toString() {
        return "Read " + payload + ", index: " + position + ", length: " + payload.length();
    }

    /**
     * Reflection compares the payload and position fields, so readers at different cursors are not
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
