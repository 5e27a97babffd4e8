/*
 * Holds the variable-length data of an STID credential: a length byte and between 1 and
 * MAX_DATA_LENGTH data values. It can be built from an array, where the length is taken from the
 * array size. It can also be parsed from a ReadAperioCommand, where the length byte is read first
 * and governs the data read. toApCmd writes the same layout back: the length byte, then the data
 * in a MAX_DATA_LENGTH-sized field.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("ApCmdStidCredentialData")
public class ApCmdStidCredentialData extends ApCmdCredentialData {
    public static final long VERSION = 1L;
    public static final int MAX_DATA_LENGTH = 48;
    private static final long serialVersionUID = 8327893622487306852L;

    @XStreamAlias("dataLengthInBytes")
    private final ApCmdU8 dataLengthInBytes;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    @XStreamAlias("credentialData")
    private final ApCmdU8[] credentialData;

    /**
     * For a 5-entry array the stored length is 5. An empty or 49-entry array fails validateData
     * before anything is stored.
     */
    public ApCmdStidCredentialData(ApCmdU8[] data) {
        Validate.notNull((Object) data, "Data is null");

        validateData(data);
        this.credentialData = data.clone();
        this.dataLengthInBytes = new ApCmdU8(data.length);
    }

    public ApCmdStidCredentialData(ReadAperioCommand command) throws ServiceException{
        this.dataLengthInBytes = command.readU8();
        // The length is checked before it is used to read the data, so a zero or oversized length
        // fails without reading the payload.
        validateByte(this.dataLengthInBytes);
        this.credentialData = command.readToU8ArrayAndSkipRemainingBytes(this.dataLengthInBytes, MAX_DATA_LENGTH);
        validateData(this.credentialData);

        // Must remain the last step, after every field has been read from the command.
        command.checkAllIsRead(this.getClass());
    }

    // Data length must lie between 1 and MAX_DATA_LENGTH bytes
    public static void validateData(ApCmdU8[] data) {
        new ApCmdU8(data.length).validateMaxValue(MAX_DATA_LENGTH);
        new ApCmdU8(data.length).validateMinValue(1L);
    }

    /**
     * Applies the same bounds as validateData, but to a length value itself rather than to an
     * array's size.
     */
    public static void validateByte(ApCmdU8 value) {
        value.validateMinValue(1L);
        value.validateMaxValue(MAX_DATA_LENGTH);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(dataLengthInBytes).addArrayAndFillOutUndefined(credentialData, MAX_DATA_LENGTH);
    }

    public ApCmdU8 getDataLengthInBytes() {
        return dataLengthInBytes;
    }

    public ApCmdU8[] getCredentialData() {
        return credentialData.clone();
    }

}
