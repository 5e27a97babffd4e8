/*
 * Variant of the DESFire credential payload in which the UID can be 0 to 7 bytes long and carries
 * its own length byte. The layout is: UID length, UID, data length, data, with at most 48 data
 * bytes. It is built from arrays or parsed from a command reader. For the command, the UID is
 * filled out to 7 positions and the data to 48, so the layout has a fixed width whatever the
 * actual lengths are.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class ApCmdMifareDesfireUidLengthCred extends ApCmdCredentialData {
    public static final int UID_MAX_LENGTH_IN_BYTES = 7;
    private final ApCmdU8 uidLengthInBytes;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLengthInBytes;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    public ApCmdMifareDesfireUidLengthCred(ApCmdU8[] uid, ApCmdU8... data) {
        Validate.notNull(uid, "uid is null");
        Validate.notNull(data, "Data is null");
        // Any UID from 0 to 7 bytes is accepted here.
        Validate.isTrue(uid.length <= UID_MAX_LENGTH_IN_BYTES, "UID " + ArrayUtils.toString(uid) + " does not match uid length " + UID_MAX_LENGTH_IN_BYTES);

        this.uid = uid.clone();
        this.data = data.clone();
        // Both length bytes are taken from the array lengths, so they always match the stored
        // arrays.
        this.uidLengthInBytes = ApCmdHelper.createU8FromArrayLength(uid);
        this.dataLengthInBytes = ApCmdHelper.createU8FromArrayLength(data);
        dataLengthInBytes.validateMaxValue(48L);
    }

    /**
     * Reads the UID length byte and passes 7 as the maximum to the UID read. The data length is
     * then read and checked against 48 before the data is read. The last call confirms that
     * nothing remains.
     */
    public ApCmdMifareDesfireUidLengthCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.uidLengthInBytes = readAperioCommand.readU8();
        this.uid = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(uidLengthInBytes, UID_MAX_LENGTH_IN_BYTES);
        this.dataLengthInBytes = readAperioCommand.readU8();
        dataLengthInBytes.validateMaxValue(48L);
        this.data = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(dataLengthInBytes, 48);
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public ApCmdU8[] getUid(){
        return uid.clone();
    }

    public ApCmdU8[] getData(){
        return data.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // For example, a 4-byte UID writes length 4, the 4 bytes and 3 filled positions. This is
        // followed by the data length and data filled to 48.
        return ConvertToApCmd.create(new ApCmdUBaseValue[0]).add(new ApCmdUBaseValue[]{uidLengthInBytes})
                .addArrayAndFillOutUndefined(uid, UID_MAX_LENGTH_IN_BYTES)
                .add(new ApCmdUBaseValue[]{dataLengthInBytes})
                .addArrayAndFillOutUndefined(data, 48);
    }
}
