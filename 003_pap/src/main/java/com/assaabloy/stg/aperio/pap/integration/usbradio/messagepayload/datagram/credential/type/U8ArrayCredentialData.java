/*
 * Abstract credential payload made of a one-byte length followed by that many byte values. It can
 * be parsed from a command reader or built from an array in memory, and the subclass supplies the
 * maximum length. Both paths set the length first and check it against that maximum before any
 * data is stored. toApCmd writes the length and data back out in the same order they are read. The
 * XStream annotations give the stored fields their names and their array converter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public abstract class U8ArrayCredentialData extends ApCmdCredentialData {
    @XStreamAlias("dataLength")
    private final ApCmdU8 dataLength;
    @XStreamAlias("data")
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * The order matters: the length byte is read and checked before the data read uses it. The
     * final check confirms that the reader holds nothing beyond this payload.
     */
    public U8ArrayCredentialData(ReadAperioCommand readAperioCommand, int maxDataLength) throws ServiceException {
        this.dataLength = readAperioCommand.readU8();
        this.validateDataLength(maxDataLength);
        this.data = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.dataLength, maxDataLength);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    /**
     * The length comes from the array itself, so it always agrees with the stored data. The clone
     * means later changes to the caller's array do not reach this object.
     */
    public U8ArrayCredentialData(ApCmdU8[] data, int maxDataLength) {
        this.dataLength = new ApCmdU8(data.length);
        this.validateDataLength(maxDataLength);
        this.data = data.clone();
    }

    public ApCmdU8[] getData() {
        return this.data.clone();
    }

    private void validateDataLength(int maxDataLength) {
        // The range check is delegated to the length value. The message includes both the actual
        // length and the allowed maximum.
        this.dataLength.validateNotZeroAndMaxValue(maxDataLength, "Data length (" + this.dataLength + ") not within range. Must be 0 - " + maxDataLength + " bytes");
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes the length first, then exactly the stored elements, with no padding up to the
        // maximum.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{dataLength}).addArrays(new ApCmdDataType[][]{data});
    }
}
