/*
 * Holds a MIFARE credential's UID and sector data and converts it to and from a fixed-size wire
 * layout. One constructor validates and copies arrays from the caller; the other reads the same
 * fields from a ReadAperioCommand and ends by checking that the whole command was read. Either
 * way, the lengths are kept as ApCmdU8 fields beside the arrays. toApCmd pads both arrays with
 * zeros to their maximum sizes, so every encoding has the same size: 1 + 7 + 1 + 48 = 57 bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * MIFARE credential data: UID length and UID padded to the maximum UID length, then data length and
 * sector data padded to 48 bytes.
 */
public class ApCmdMifareCred extends ApCmdCredentialData {

    /**
     * This is the bound for both validation and zero padding of sector data.
     */
    private static final int MAX_SECTOR_DATA_LENGTH = 48;

    /** Keep the longest length last, getMaxUidLength reads the final entry. */
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = {new ApCmdU8(4), new ApCmdU8(7)};

    /** The supported lengths and zero, so a credential without UID is accepted. */
    private static final ApCmdU8[] VALID_UID_LENGTHS = {ApCmdU8.ZERO, SUPPORTED_UID_LENGTHS[0], SUPPORTED_UID_LENGTHS[1]};

    private final ApCmdU8 uidLength;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLength;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] sectorData;

    public ApCmdMifareCred(ApCmdU8[] uid, ApCmdU8... sectorData) {
        validateUid(uid);
        validateSectorData(sectorData);
        // The length fields are derived from the arrays after validation; for example, a 4-byte
        // UID gives uidLength 4.
        this.uidLength = ApCmdHelper.createU8FromArrayLength(uid);
        this.uid = uid.clone();
        this.dataLength = ApCmdHelper.createU8FromArrayLength(sectorData);
        this.sectorData = sectorData.clone();
    }

    public ApCmdMifareCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.uidLength = readAperioCommand.readU8();
        // The length is checked before any UID byte is read, so a length such as 5 throws at this
        // point.
        validateUidLength(uidLength);
        // The call takes both the read length and the padded maximum of 7, matching the zero
        // padding toApCmd writes.
        this.uid = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(uidLength, getMaxUidLength());
        this.dataLength = readAperioCommand.readU8();
        // Only an upper bound is checked here, so a data length of 0 is accepted, the same range
        // validateSectorData allows.
        dataLength.validateMaxValue(MAX_SECTOR_DATA_LENGTH, "MIFARE sector data length");
        this.sectorData = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(dataLength, MAX_SECTOR_DATA_LENGTH);
        // This is the final check that the command holds nothing beyond the parsed fields.
        readAperioCommand.checkAllIsRead(getClass());
    }

    public static ApCmdU8[] getSupportedUidLengths() {
        return SUPPORTED_UID_LENGTHS.clone();
    }

    public static int getMaxUidLength() {
        // With the current table this returns 7, the last entry.
        return SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTHS.length - 1].toInt();
    }

    /**
     * Accepts a UID of 0, 4 or 7 bytes.
     */
    public static void validateUid(ApCmdU8... uid) {
        Validate.notNull(uid, "uid is null");
        // For example, a 7-byte UID passes, while a 6-byte UID throws with the valid lengths
        // listed in the message.
        validateUidLength(ApCmdHelper.createU8FromArrayLength(uid));
    }

    private static void validateUidLength(ApCmdU8 length) {
        Validate.isTrue(ArrayUtils.contains(VALID_UID_LENGTHS, length),
                "Length of uid " + length + " does not match supported uid lengths " + Arrays.toString(VALID_UID_LENGTHS));
    }

    /**
     * Accepts 0 to 48 bytes of sector data.
     */
    public static void validateSectorData(ApCmdU8... sectorData) {
        Validate.notNull(sectorData, "Sector data is null");
        ApCmdHelper.validateValueIsWithinRange(sectorData.length, 0, MAX_SECTOR_DATA_LENGTH, "Sector data length");
    }

    /**
     * Unlike validateSectorData, at least one byte is needed here.
     */
    public static boolean isSectorDataWithinRange(ApCmdU8... sectorData) {
        // This returns false instead of throwing, for null, for an empty array, or for more than
        // 48 bytes.
        return sectorData != null && ApCmdHelper.isValueWithinRange(sectorData.length, 1, MAX_SECTOR_DATA_LENGTH);
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    public ApCmdU8[] getSectorData() {
        return sectorData.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The field order is fixed: UID length, padded UID, data length, padded data. For example,
        // a 4-byte UID is followed by 3 zero bytes.
        return ConvertToApCmd.create(uidLength)
                .addArrayAndFillOutZero(uid, getMaxUidLength())
                .add(dataLength)
                .addArrayAndFillOutZero(sectorData, MAX_SECTOR_DATA_LENGTH);
    }
}
