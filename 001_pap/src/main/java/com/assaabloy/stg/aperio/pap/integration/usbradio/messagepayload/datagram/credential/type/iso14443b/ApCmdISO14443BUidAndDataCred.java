/*
 * Holds an ISO14443B credential as a UID and a data block of unsigned-byte values, each paired
 * with a one-byte length. Instances come from caller arrays or from a command stream, and toApCmd
 * writes them back in the order length, UID, length, data. The array constructor also requires the
 * UID length to be one of the supported sizes. The reading constructor only checks each length
 * against its tag maximum. Getters return clones of the stored arrays.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class ApCmdISO14443BUidAndDataCred extends ApCmdCredentialData
{
    public static final byte UID_TAG = 0x0a;
    public static final byte DATA_TAG = (byte) 0x2d;

    /**
     * Used by checkUid through ArrayUtils.contains, which compares with equals. A length matches
     * only if ApCmdU8 equality is by value.
     */
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = { new ApCmdU8(4), new ApCmdU8(7), new ApCmdU8(10) };

    private static final long serialVersionUID = 1356226625420761125L;

    private final ApCmdU8 uidLen;
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLen;
    private final ApCmdU8[] data;

    /**
     * Runs checkUid before the maximum-value check. An empty UID therefore fails with the "No UID
     * data provided" message, and a 5-byte UID fails the supported-length check before
     * validateMaxValue is reached.
     */
    public ApCmdISO14443BUidAndDataCred(ApCmdU8[] uid, ApCmdU8... data)
    {
        Validate.notNull(uid);
        Validate.notNull(data);
        this.uidLen = ApCmdHelper.createU8FromArrayLength(uid);
        checkUid(uidLen);
        this.uidLen.validateMaxValue(UID_TAG);
        this.uid = uid.clone();

        this.dataLen = ApCmdHelper.createU8FromArrayLength(data);
        this.dataLen.validateMaxValue(DATA_TAG);
        this.data = data.clone();
    }

    public ApCmdISO14443BUidAndDataCred(ReadAperioCommand command) throws ServiceException{
        uidLen = command.readU8();
        uidLen.validateMaxValue(UID_TAG);
        // The array is sized by the length byte just read, with the tag passed as the second
        // argument, as the method name describes. Data must be read after the UID, matching the
        // order toApCmd writes.
        uid = command.readToU8ArrayAndSkipRemainingBytes(uidLen, UID_TAG);
        dataLen = command.readU8();
        dataLen.validateMaxValue(DATA_TAG);
        data = command.readToU8ArrayAndSkipRemainingBytes(dataLen, DATA_TAG);

        // Called last, after both blocks are consumed, so it checks the command against everything
        // this class expects to read.
        command.checkAllIsRead(getClass());
    }

    /**
     * Validate.isTrue throws IllegalArgumentException on failure. For example, a length of 7
     * passes both checks, while 0 fails the first and 8 fails the second.
     */
    public static void checkUid(ApCmdU8 uidLength)
    {
        Validate.isTrue(!uidLength.isZero(), "No UID data provided");
        Validate.isTrue(ArrayUtils.contains(SUPPORTED_UID_LENGTHS, uidLength),
                "UID length " + uidLength + " does not match supported uid lengths "
                        + Arrays.toString(SUPPORTED_UID_LENGTHS));
    }

    public ApCmdU8 getUidLen()
    {
        return uidLen;
    }

    public ApCmdU8[] getUid()
    {
        return uid.clone();
    }

    public ApCmdU8[] getData()
    {
        return data.clone();
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // Fields are written in the same order the reading constructor consumes them. Each array
        // is filled out against its own tag.
        return ConvertToApCmd.create(uidLen)
                .addArrayAndFillOutUndefined(uid, UID_TAG)
                .add(dataLen)
                .addArrayAndFillOutUndefined(data, DATA_TAG);
    }

    /**
     * The lower bound is 1, so unlike the length check in the constructor, an empty data array is
     * reported as invalid here. A null array returns false before its length is read.
     */
    public static boolean isValidData(ApCmdU8... bytes)
    {
        return bytes != null
                && ApCmdHelper.isValueWithinRange(bytes.length, 1, DATA_TAG);
    }
}
