/*
 * Credential payload for a DESFire card: a fixed 7-byte UID, a one-byte data length, and up to 48
 * data bytes. It is either parsed from a command reader or built from arrays, and both paths
 * enforce the 48-byte cap. For the command, the data is always filled out to 48 positions, so the
 * layout has a fixed width.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class ApCmdMifareDesfireCred extends ApCmdCredentialData {
    public static final int UID_LENGTH_IN_BYTES = 7;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLengthInBytes;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * The arguments are checked in order: UID not null, data not null, then UID exactly 7 bytes.
     * Both arrays are copied, so the caller keeps ownership of its arrays. The cap check runs
     * after the length value is created from data.length.
     */
    public ApCmdMifareDesfireCred(ApCmdU8[] uid, ApCmdU8... data) {
        Validate.notNull(uid, "uid is null");
        Validate.notNull(data, "Data is null");
        Validate.isTrue(uid.length == UID_LENGTH_IN_BYTES, "UID " + ArrayUtils.toString(uid) + " does not match uid length " + UID_LENGTH_IN_BYTES);

        this.uid = uid.clone();
        this.data = data.clone();
        this.dataLengthInBytes = new ApCmdU8(data.length);
        dataLengthInBytes.validateMaxValue(48L);
    }


    /**
     * Reads the 7 UID bytes with no length prefix, then the data length. That length is checked
     * against 48 before the data is read. The last call confirms that no bytes are left over.
     */
    public ApCmdMifareDesfireCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.uid = readAperioCommand.readToU8Array(UID_LENGTH_IN_BYTES);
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
        // Starts from an empty value and writes the UID, the length byte, then the data filled to
        // 48. For example, 5 data bytes still take 48 positions.
        return ConvertToApCmd.create(new ApCmdUBaseValue[0]).addArrays(new ApCmdDataType[][]{uid})
                .add(new ApCmdUBaseValue[]{dataLengthInBytes})
                .addArrayAndFillOutUndefined(data, 48);
    }
}
