/*
 * Reads typed values one after another from a byte Payload when parsing incoming datagrams. All
 * read methods share a single cursor, index. Each readByte call returns the byte at the cursor and
 * moves it forward by one. The multi-byte, array and signed readers are built on readByte, so the
 * order of read calls must match the field order of the datagram. Reading past the end logs the
 * reader state at trace level and throws ServiceException, while the array readers that skip bytes
 * check lengths before reading, and checkAllIsRead inspects any leftover bytes without moving the
 * cursor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReadAperioCommand {

    private static final Log LOGGER = LogFactory.getLog(ReadAperioCommand.class);
    private final Payload payload;
    /**
     * Position of the next byte to read; it starts at 0 and moves forward only through reads and
     * skip.
     */
    private int index;


    public ReadAperioCommand(Payload payload) {
        this.payload = payload;
    }

    public ApCmdBoolean readBoolean() throws ServiceException {
        return new ApCmdBoolean(readU8());
    }

    public ApCmdU8 readU8() throws ServiceException {
        return new ApCmdU8(readByte());
    }

    /**
     * When nothing remains, handleError throws before the increment, so a failed read leaves the
     * index where it was.
     */
    private byte readByte() throws ServiceException {
        if (!existsMoreToRead()) {
            handleError("No more bytes to read.");
        }
        return payload.getByte(index++);
    }

    /**
     * Always throws after logging, so a caller can treat the call as the end of its own method.
     */
    private void handleError(String errorMessage) throws ServiceException {
        logDebugInfo(errorMessage);
        throw new ServiceException(errorMessage);
    }

    private void logDebugInfo(String context) {
        LOGGER.trace(context + " " + ReadAperioCommand.class.getSimpleName() + "(payload: " + payload + ", index: " + index + ", total number of bytes: " + totalNumberOfBytes() + ")");
    }

    /**
     * Consumes one byte and throws unless that byte is zero; the byte stays consumed either way.
     */
    public void readCapabilitiesByte() throws ServiceException {
        ApCmdU8 capabilitiesByte = readU8();
        if (!capabilitiesByte.isZero()) {
            handleError("Expected capabilities byte to be zero, but was: " + capabilitiesByte);
        }
    }

    /**
     * Negative only when skip has moved the index past the payload length.
     */
    public int availableBytes() {
        return totalNumberOfBytes() - index;
    }

    public int totalNumberOfBytes() {
        return payload.getLength();
    }

    public boolean existsMoreToRead() {
        return availableBytes() > 0;
    }

    /**
     * Trailing bytes are allowed. They are read, traced if any of them is neither zero nor
     * undefined, and then the index is restored, so a successful call leaves the cursor unchanged.
     * It throws only when the index has already gone past the end.
     */
    public void checkAllIsRead(Class<?> fromClass) throws ServiceException {
        if (availableBytes() < 0) {
            handleError("Available bytes are negative.");
        }
        else if (availableBytes() > 0) {
            int currentIndex = index;
            ApCmdU8[] remainingU8 = readToU8Array(availableBytes());

            if (!checkOnlyUndefinedRemainingBytes(remainingU8)) {
                LOGGER.trace(fromClass.getSimpleName() + " " + index + " bytes read of " + HexStringUtils.toHex(payload.getBytes()) + " bytes: " + ApCmdHelper.toHex(remainingU8) + " payload: " + this);
            }
            // Puts back the position saved before the trace read, so the check does not consume
            // anything.
            index = currentIndex;
        }
    }

    /**
     * Returns true for an empty array, and false as soon as one byte is neither zero nor
     * undefined.
     */
    boolean checkOnlyUndefinedRemainingBytes(ApCmdU8... remainingBytes) {
        for (ApCmdU8 remainingByte : remainingBytes) {
            if (!remainingByte.isZero() && !remainingByte.isUndefined()) {
                return false;
            }
        }
        return true;
    }

    public ApCmdU16 readU16() throws ServiceException {
        // ApCmdU16.UNDEFINED only supplies the byte count. The bytes are read as unsigned values
        // and combined by ApCmdHelper.byteArrayToLong, then narrowed to int.
        return new ApCmdU16((int) getLongValueFromLength(ApCmdU16.UNDEFINED));
    }

    /**
     * Reads two bytes as a signed (two's complement) value.
     */
    public ApCmdS16 readS16() throws ServiceException {
        // The cast keeps the low 16 bits, so an unsigned reading of 65535 becomes -1 and 32768
        // becomes -32768.
        return new ApCmdS16((short) readU16().toInt());
    }

    /**
     * Reads one byte as a signed (two's complement) value.
     */
    public ApCmdS8 readS8() throws ServiceException {
        return new ApCmdS8(readByte());
    }

    public ApCmdU32 readU32() throws ServiceException {
        return new ApCmdU32(getLongValueFromLength(ApCmdU32.UNDEFINED));
    }

    private long getLongValueFromLength(ApCmdUBaseValue uBaseValue) throws ServiceException {
        return ApCmdHelper.byteArrayToLong(readToU8Array(uBaseValue.getNumberOfBytes()));
    }

    /**
     * A length of 0 returns an empty array without moving the cursor. A length past the end throws
     * partway through, after the earlier bytes have been consumed.
     */
    public byte[] readToByteArray(int length) throws ServiceException {
        byte[] returnBytes = new byte[length];
        for (int i = 0; i < length; i++) {
            returnBytes[i] = readByte();
        }
        return returnBytes;
    }

    public ApCmdU8[] readToU8Array(int length) throws ServiceException {
        ApCmdU8[] returnBytes = new ApCmdU8[length];
        for (int i = 0; i < length; i++) {
            returnBytes[i] = readU8();
        }
        return returnBytes;
    }

    public ApCmdU16[] readToU16Array(int length) throws ServiceException {
        ApCmdU16[] returnBytes = new ApCmdU16[length];
        for (int i = 0; i < length; i++) {
            returnBytes[i] = readU16();
        }
        return returnBytes;
    }

    /**
     * Reads the number of elements described as numberOfElementsToRead and returns them as an array. The remaining bytes up to the arrayLength are skipped, and not
     * included in the return array.
     */
    public ApCmdU8[] readToU8ArrayAndSkipRemainingBytes(ApCmdU8 numberOfElementsToRead, int arrayLength) throws ServiceException {
        // Example: a count of 3 with arrayLength 8 reads three bytes and then skips five, leaving
        // the cursor eight bytes further on.
        int numberOfElementsToReadInt = numberOfElementsToRead.toInt();
        validateParametersForReadingArray(numberOfElementsToReadInt, arrayLength, 1);

        ApCmdU8[] returnBytes = readToU8Array(numberOfElementsToReadInt);
        skip(arrayLength - numberOfElementsToReadInt);

        return returnBytes;
    }

    /**
     * Reads the number of elements described as numberOfElementsToRead and returns them as an array. The remaining bytes up to the arrayLength are skipped, and not
     * included in the return array.
     */
    public ApCmdU16[] readToU16ArrayAndSkipRemainingBytes(ApCmdU8 numberOfElementsToRead, int arrayLength) throws ServiceException {
        int numberOfElementsToReadInt = numberOfElementsToRead.toInt();
        // Validation counts 2 bytes per element. For example, a count of 2 with arrayLength 4
        // needs 8 available bytes, reads 4 and skips 4.
        validateParametersForReadingArray(numberOfElementsToReadInt, arrayLength, 2);

        ApCmdU16[] returnBytes = readToU16Array(numberOfElementsToReadInt);
        skip((arrayLength - numberOfElementsToReadInt) * 2);

        return returnBytes;
    }

    /**
     * Failures come from Validate.isTrue, which throws IllegalArgumentException rather than
     * ServiceException. The whole array must fit in the remaining bytes, not just the elements
     * that are read.
     */
    private void validateParametersForReadingArray(int numberOfElementsToRead, int arrayLength, int elementLengthInBytes) {
        Validate.isTrue(
            numberOfElementsToRead <= arrayLength,
            "Number of elements to read: " + numberOfElementsToRead + " is larger than the array length: " + arrayLength);

        int requiredNumberOfBytes = arrayLength * elementLengthInBytes;
        Validate.isTrue(
            requiredNumberOfBytes <= availableBytes(),
            "Too few bytes available. Required: " + requiredNumberOfBytes + ". Available: " + availableBytes());
    }

    /**
     * No bounds check is made here; the array readers validate before they call it.
     */
    void skip(int bytesToSkip) {
        index += bytesToSkip;
    }

    /**
     * Consumes everything that is left, so availableBytes is zero afterwards.
     */
    public byte[] readRemainingDataToByteArray() throws ServiceException {
        return readToByteArray(availableBytes());
    }

    /**
     * The copy shares the payload but has its own cursor, which starts at 0 whatever the current
     * position is.
     */
    public final ReadAperioCommand createCopy() {
        return new ReadAperioCommand(payload);
    }

    @Override
    public boolean equals(Object o) {
        // Reflection compares the instance fields payload and index, so two readers on equal
        // payloads are unequal once their positions differ.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
