/*
 * Carries a Picopass credential: an 8-unit serial number plus up to 48 data units and their count.
 * It is either built from arrays, which are null-checked, length-checked and cloned, or parsed
 * from a ReadAperioCommand. toDatagram writes a frame of fixed size: the serial padded to 8, one
 * length unit, then the data padded to 48.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

public class ApCmdPicopassCred extends ApCmdCredentialData {

    private static final long serialVersionUID = 985430112455710566L;

    public static final int SERIAL_NUMBER_LENGTH = 8;
    public static final int MAX_DATA_LENGTH = 48;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] serialNumber;
    /**
     * Taken from the data array's length in the array constructor and read from the wire in the
     * parsing one; both paths check it against MAX_DATA_LENGTH before data is stored.
     */
    private final ApCmdU8 dataLen;
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] data;

    public ApCmdPicopassCred(final ApCmdU8[] serialNumber, final ApCmdU8... data) {
        Preconditions.checkNotNull(serialNumber);
        Preconditions.checkNotNull(data);
        Preconditions.checkLength(serialNumber, SERIAL_NUMBER_LENGTH, "serial number");
        this.serialNumber = serialNumber.clone();
        this.dataLen = ApCmdArrays.lengthOf(data);
        this.dataLen.validate(MAX_DATA_LENGTH);
        this.data = data.clone();
    }

    public ApCmdPicopassCred(ReadAperioCommand cmd) {
        // Read order must match toDatagram: 8 serial bytes, then the length byte, then the 48
        // padded data bytes, of which the first dataLen are kept.
        this.serialNumber = cmd.readU8Array(SERIAL_NUMBER_LENGTH);
        this.dataLen = cmd.readU8();
        this.dataLen.validate(MAX_DATA_LENGTH);
        // For example, a dataLen of 5 keeps 5 of the 48 read entries and drops the other 43, so
        // getData returns only the counted part.
        this.data = Arrays.copyOf(cmd.readU8Array(MAX_DATA_LENGTH), dataLen.getIntValue());
    }

    /**
     * Lets callers check data before building an object: null gives false, otherwise the range
     * check of the length against 0 and MAX_DATA_LENGTH decides.
     */
    public static boolean isValidData(final ApCmdU8... data) {
        return data != null && ApCmdArrays.isInRange(data.length, 0L, MAX_DATA_LENGTH);
    }

    public ApCmdU8[] getSerialNumber() {
        return serialNumber.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    @Override
    public ApCmdDatagram toDatagram() {
        // The frame size does not depend on dataLen: it is 8 + 1 + 48 = 57 units whether data
        // holds 0 entries or 48.
        return ApCmdDatagram.of()
                .appendPadded(serialNumber, SERIAL_NUMBER_LENGTH)
                .append(dataLen)
                .appendPadded(data, MAX_DATA_LENGTH);
    }
}
