package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Mifare credential data: UID length and UID padded to the maximum UID length, then data length
 * and sector data padded to 48 bytes.
 */
public class ApCmdMifareCred extends ApCmdCredentialData {
    private static final int SUPPORTED_UID_LENGTH_4_INDEX = 0;
    private static final int SUPPORTED_UID_LENGTH_7_IDEX = 1;
    /**
     * Keep the longest length last, because getMaxUidLength reads the final entry.
     */
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = new ApCmdU8[] {
            ApCmdU8.of(4L), // (0x04h, 4 bytes)
            ApCmdU8.of(7L), // (0x07h, 7 bytes)
    };

    /**
     * Like the supported lengths but also allows zero, so a credential with no UID is accepted.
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

    /**
     * An empty UID is accepted because zero length is allowed; both length bytes come from the
     * array sizes.
     */
    public ApCmdMifareCred(final ApCmdU8[] uids, final ApCmdU8... sectorDataIn) {
        checkUids(uids);
        // Sector data may hold 0 to 48 entries according to checkRange, which is a different test
        // from isValidSectorData, where the minimum is 1.
        checkSectorData(sectorDataIn);
        uidLen = ApCmdValueUtils.toU8Length(uids);
        uid = uids.clone();
        dataLength = ApCmdValueUtils.toU8Length(sectorDataIn);
        sectorData = sectorDataIn.clone(); // defensive copies
    }

    public ApCmdMifareCred(final ReadAperioCommand cmd) {
        uidLen = cmd.readU8();
        checkUidLength(uidLen);
        // The maximum is 7, taken from the last supported length.
        uid = cmd.readU8Array(uidLen, getMaxUidLength());

        final ApCmdU8 dl = cmd.readU8();
        // An over-long length is replaced and its bytes are not read, so any bytes after it are
        // left for traceRemainingBytes.
        if (dl.getEffectiveValue() > 0x30) { // too long: keep an empty, zero-filled sector instead
            dataLength = ApCmdU8.ZERO;
            sectorData = ApCmdValueUtils.newFilledU8Array(0x30);
        } else {
            dataLength = dl;
            sectorData = cmd.readU8Array(dl, 0x30);
        }
        cmd.traceRemainingBytes(getClass());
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
    public ApCmdPayload toBytes() {
        // With a 4-byte UID and 16 data bytes the payload is 1 + 7 + 1 + 48 = 57 bytes, whatever
        // the actual lengths are.
        return ApCmdPayload
                .fromValues(
                        uidLen
                )
                .appendU8Fill(
                        uid, getMaxUidLength()
                )
                .appendValues(
                        dataLength
                )
                .appendU8Fill(
                        sectorData, 0x30 // 48 bytes
                );
    }

    /**
     * Get the maximal uid length.
     *
     * @return the maximum length of the uid.
     */
    public static int getMaxUidLength() {
        return SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTHS.length - 1].getIntValue();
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

    public static void checkSectorData(final ApCmdU8... sectorDataIn) {
        Preconditions.requireNonNull(sectorDataIn, () -> "Sector readAperioCommand is null");
        ApCmdValueUtils.checkRange(sectorDataIn.length, 0x30, "sector readAperioCommand length");
    }

    /**
     * Unlike checkSectorData, this needs at least one entry and returns false instead of throwing.
     */
    public static boolean isValidSectorData(final ApCmdU8... sectorDataIn) {
        return sectorDataIn != null &&
                ApCmdValueUtils.isInRange(sectorDataIn.length, 1L, 0x30L);
    }

    public static void checkUids(final ApCmdU8... uids) {
        Preconditions.requireNonNull(uids, () -> "uid is null");
        checkUidLength(ApCmdValueUtils.toU8Length(uids));
    }

    /**
     * Accepts 0, 4 or 7.
     */
    public static void checkUidLength(final ApCmdU8 length) {
        Preconditions.requireCondition(
                ArrayUtils.contains(VALID_UID_LENGTHS, length),
                () -> "Length of uid " + length + " does not match supported uid lengths " +
                        Arrays.toString(VALID_UID_LENGTHS));
    }
}
