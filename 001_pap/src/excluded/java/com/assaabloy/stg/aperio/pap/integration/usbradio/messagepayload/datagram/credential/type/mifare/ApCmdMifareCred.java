/*
 * Holds a Mifare credential payload made of a UID length, the UID, a data length and up to 48
 * sector entries. The array constructor validates the input and then derives both length fields
 * from the array sizes. The stream constructor reads the fields in wire order and falls back to an
 * empty sector when the stated data length exceeds 48. toApCmd writes the fields in that same
 * order, filling the UID out to getMaxUidLength entries and the sector data out to 48 entries.
 * Getters return clones, so the arrays stay unshared.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class ApCmdMifareCred extends ApCmdCredentialData {
    /**
     * These two constants index into SUPPORTED_UID_LENGTHS, so VALID_UID_LENGTHS reuses the same
     * instances.
     */
    private static final int SUPPORTED_UID_LENGTH_4_INDEX = 0;
    private static final int SUPPORTED_UID_LENGTH_7_IDEX = 1;
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = new ApCmdU8[] {
            new ApCmdU8(4L), // (0x04h, 4 bytes)
            new ApCmdU8(7L), // (0x07h, 7 bytes)
    };

    /**
     * Unlike SUPPORTED_UID_LENGTHS, this set also contains ZERO, so validateUidLength accepts an
     * empty UID.
     */
    static final ApCmdU8[] VALID_UID_LENGTHS = new ApCmdU8[] {
            ApCmdU8.ZERO,
            SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTH_4_INDEX],
            SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTH_7_IDEX],
    };

    private static final long serialVersionUID = -250035817104659932L;

    // Unsigned Byte
    private final ApCmdU8 uidLen;

    // Unsigned Byte Array
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;

    // Unsigned Byte
    private final ApCmdU8 dataLength;

    // Unsigned Byte Array
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] sectorData;

    public ApCmdMifareCred(final ApCmdU8[] uids, final ApCmdU8... sectorDataIn) {
        validateUid(uids);
        validateSectorData(sectorDataIn);
        // The lengths come from the array sizes, so a 4-entry UID gives uidLen 4 and an empty
        // sector array gives dataLength 0.
        uidLen = ApCmdHelper.createU8FromArrayLength(uids);
        uid = uids.clone();
        dataLength = ApCmdHelper.createU8FromArrayLength(sectorDataIn);
        sectorData = sectorDataIn.clone(); // defensive copies
    }

    public ApCmdMifareCred(final ReadAperioCommand cmd) throws ServiceException {
        uidLen = cmd.readU8();
        validateUidLength(uidLen);
        // The UID length was checked just above, so this read asks for at most 7 entries.
        uid = cmd.readToU8ArrayAndSkipRemainingBytes(uidLen, getMaxUidLength());

        final ApCmdU8 dl = cmd.readU8();
        // For example, a stated length of 50 stores dataLength 0 and 48 empty entries, and no
        // sector bytes are read in that case.
        if (dl.toLong() > 0x30) { // too long: keep an empty, zero-filled sector instead
            dataLength = ApCmdU8.ZERO;
            sectorData = ApCmdHelper.createEmptyArray(0x30);
        } else {
            dataLength = dl;
            sectorData = cmd.readToU8ArrayAndSkipRemainingBytes(dl, 0x30);
        }
        // This runs only after every field has been read.
        cmd.checkAllIsRead(getClass());
    }

    /**
     * Get an array of the supported UID lengths.
     *
     * @return an array of the supported UID lengths.
     */
    public static ApCmdU8[] getSupportedUidLengths() {
        return SUPPORTED_UID_LENGTHS.clone(); // defensive copy
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The field order here matches the order used by the stream constructor.
        return ConvertToApCmd
                .create(
                        uidLen
                )
                .addArrayAndFillOutZero(
                        uid, getMaxUidLength()
                )
                .add(
                        dataLength
                )
                .addArrayAndFillOutZero(
                        sectorData, 0x30 // 48 bytes
                );
    }

    /**
     * Get the maximal uid length.
     *
     * @return the maximum length of the uid.
     */
    public static int getMaxUidLength() {
        // The method takes the last entry of the table, which is 7, so it depends on
        // SUPPORTED_UID_LENGTHS being in ascending order.
        return SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTHS.length - 1].toInt();
    }

    /**
     * The uid length.
     *
     * @return the uid length.
     */
    public ApCmdU8 getUidLength() {
        return uidLen;
    }

    /**
     * Get the uid.
     */
    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    /**
     * The data length.
     *
     * @return the data length.
     */
    public ApCmdU8 getDataLength() {
        return dataLength;
    }

    /**
     * The sector data.
     */
    public ApCmdU8[] getSectorData() {
        return sectorData.clone(); // defensive copy
    }

    public static void validateSectorData(final ApCmdU8... sectorDataIn) {
        Validate.notNull(sectorDataIn, "Sector readAperioCommand is null");
        // Only the upper bound of 48 is enforced, so an empty sector array passes this check.
        ApCmdHelper.validateMaxValue(sectorDataIn.length, 0x30, "sector readAperioCommand length");
    }

    public static boolean isSectorDataWithinRange(final ApCmdU8... sectorDataIn) {
        // This is a non-throwing check that, unlike validateSectorData, also requires at least 1
        // entry.
        return sectorDataIn != null &&
                ApCmdHelper.isValueWithinRange(sectorDataIn.length, 1L, 0x30L);
    }

    public static void validateUid(final ApCmdU8... uids) {
        Validate.notNull(uids, "uid is null");
        // A zero-length array passes because VALID_UID_LENGTHS contains ZERO.
        validateUidLength(ApCmdHelper.createU8FromArrayLength(uids));
    }

    public static void validateUidLength(final ApCmdU8 length) {
        Validate.isTrue(
                ArrayUtils.contains(VALID_UID_LENGTHS, length),
                "Length of uid " + length + " does not match supported uid lengths " +
                        Arrays.toString(VALID_UID_LENGTHS));
    }
}
