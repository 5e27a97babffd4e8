/*
 * Represents credential data carried as a bit-length field followed by just enough bytes to hold
 * that many bits. Each subclass chooses the width of the length field and its own maximum bit
 * count: DataLengthU8 reads one byte for the length, DataLengthU16 reads two. Both constructors
 * check the length against that maximum. The reading constructor consumes the length and then the
 * data from the shared reader, and toApCmd writes them back in the same order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public abstract class ApCmdBitsLengthCred<T extends ApCmdUBaseValue> extends ApCmdCredentialData {

    @XStreamAlias("dataLen")
    private final T dataLengthInBits;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * The array is cloned, so later changes to the caller's array do not affect this object.
     */
    public ApCmdBitsLengthCred(ApCmdU8[] data, T dataLengthInBits) {
        dataLengthInBits.validateMaxValue(getMaxDataLengthInBits());
        this.data = data.clone();
        this.dataLengthInBits = dataLengthInBits;
    }

    /**
     * The length must be read and checked before the data, because it decides how many bytes are
     * consumed. For example, a length of 26 bits reads 4 data bytes.
     */
    public ApCmdBitsLengthCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        dataLengthInBits = readDataLength(readAperioCommand);
        dataLengthInBits.validateMaxValue(getMaxDataLengthInBits());
        data = readAperioCommand.readToU8Array(calculateNumberOfBytesNeededToContainBits(dataLengthInBits.toInt()));
    }

    /**
     * Called from the superclass constructors, so implementations must not rely on subclass
     * fields, which are not yet set at that point.
     */
    protected abstract int getMaxDataLengthInBits();

    protected abstract T readDataLength(ReadAperioCommand readAperioCommand) throws ServiceException;

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(dataLengthInBits).addArrays(data);
    }

    /**
     * Returns a copy, so callers cannot change the stored bytes.
     */
    public ApCmdU8[] getData() {
        return data.clone();
    }

    public T getDataLengthInBits() {
        return dataLengthInBits;
    }

    /**
     * Rounds up to whole bytes: 0 bits gives 0, 8 gives 1, and 9 gives 2 because (9 + 7) / 8 = 2.
     */
    protected static int calculateNumberOfBytesNeededToContainBits(int dataLenInBits) {
        return (dataLenInBits + 8 - 1) / 8; // The +8-1 rounds up if some of the last byte's bits are needed.
    }

    public static class DataLengthU8 extends ApCmdBitsLengthCred<ApCmdU8> {

        /**
         * 144 bits allows at most 18 data bytes.
         */
        public static final int MAX_DATA_LENGTH_IN_BITS_U8 = 144;

        public DataLengthU8(ApCmdU8[] data, ApCmdU8 dataLenInBits) {
            super(data, dataLenInBits);
        }

        public DataLengthU8(ReadAperioCommand readAperioCommand) throws ServiceException {
            super(readAperioCommand);
        }

        @Override
        protected ApCmdU8 readDataLength(ReadAperioCommand readAperioCommand) throws ServiceException {
            return readAperioCommand.readU8();
        }

        @Override
        protected int getMaxDataLengthInBits() {
            return MAX_DATA_LENGTH_IN_BITS_U8;
        }

    }

    public static class DataLengthU16 extends ApCmdBitsLengthCred<ApCmdU16> {

        /**
         * 384 bits allows at most 48 data bytes.
         */
        public static final int MAX_DATA_LENGTH_IN_BITS_U16 = 384;

        public DataLengthU16(ApCmdU8[] data, ApCmdU16 dataLenInBits) {
            super(data, dataLenInBits);
        }

        public DataLengthU16(ReadAperioCommand readAperioCommand) throws ServiceException {
            super(readAperioCommand);
        }

        @Override
        protected ApCmdU16 readDataLength(ReadAperioCommand readAperioCommand) throws ServiceException {
            return readAperioCommand.readU16();
        }

        @Override
        protected int getMaxDataLengthInBits() {
            return MAX_DATA_LENGTH_IN_BITS_U16;
        }

    }

}
