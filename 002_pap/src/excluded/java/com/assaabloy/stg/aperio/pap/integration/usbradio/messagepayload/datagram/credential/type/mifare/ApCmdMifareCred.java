/*
 * Carries the data read from a MIFARE credential: a UID of length 0, 4 or 7, and up to 48 sector
 * entries, each with its own length field. One constructor builds it from arrays after validating
 * them. The other parses the same fields, in the same order, from a ReadAperioCommand. toBuilder
 * writes the uid length, the uid padded to 7, the data length, then the sector data padded to 48,
 * so each length field precedes its data.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class ApCmdMifareCred extends ApCmdCredentialData {
    private static final int SUPPORTED_UID_LENGTH_4_INDEX = 0;
    private static final int SUPPORTED_UID_LENGTH_7_IDEX = 1;

    /** The UID (Unique Identification) lengths we support. */
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = {ApCmdU8.of(4),
                                                            ApCmdU8.of(7)};
    /**
     * Zero is accepted alongside the supported 4 and 7, so a credential with no UID passes
     * validateUidLength. getSupportedUidLengths does not list zero.
     */
    static final ApCmdU8[] ALLOWED_UID_LENGTHS = new ApCmdU8[]{ApCmdU8.ZERO, 
                                                               SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTH_4_INDEX],
                                                               SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTH_7_IDEX] }; 
    private static final long serialVersionUID = -250035817104659932L;
    private final ApCmdU8 uidLen;
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLength;
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] sectorData;

    public ApCmdMifareCred(final ApCmdU8[] uid, final ApCmdU8... sectorData) {
        validateUid(uid);
        validateSectorData(sectorData);
        // The length fields are derived from the arrays themselves, so they always agree with the
        // stored data.
        this.uidLen = ApCmdArrays.lengthOf(uid);
        this.uid = uid.clone();
        this.dataLength = ApCmdArrays.lengthOf(sectorData);
        this.sectorData = sectorData.clone();
    }

    public ApCmdMifareCred(final ReadAperioCommand readAperioCommand) {
        this.uidLen = readAperioCommand.readU8();
        // Checked before any UID bytes are read, so a length such as 5 fails before UID data is
        // consumed.
        validateUidLength(uidLen);
        this.uid = readAperioCommand.readU8Array(uidLen, getMaxUidLength());
        
        final ApCmdU8 dataLength = readAperioCommand.readU8();
        // Example: a wire data length of 60 takes this branch. dataLength becomes zero, sectorData
        // holds 48 blank entries, and no sector bytes are read from the command.
        if (dataLength.getWireValue() > 48L) {
            // if data length is too big, skip reading sector data
            this.dataLength = ApCmdU8.ZERO;
            this.sectorData = ApCmdArrays.createBlankArray(48);
        } else {
            this.dataLength = dataLength;
            this.sectorData = readAperioCommand.readU8Array(dataLength, 48);
        }            
        readAperioCommand.finish(getClass());        
    }
    
    /**
     * @return the supportedUidLengths
     */
    public static ApCmdU8[] getSupportedUidLengths() {
        // Returns a copy so callers cannot change the static table that getMaxUidLength reads.
        return SUPPORTED_UID_LENGTHS.clone();
    }

    @Override
    public DatagramBuilder toBuilder() {
        // Padding to the maximum lengths gives a fixed layout whatever the real UID and sector
        // sizes are. The real sizes travel in uidLen and dataLength.
        return DatagramBuilder.of(uidLen).appendPadded(this.uid, getMaxUidLength())
                            .append(this.dataLength)
                            .appendPadded(this.sectorData, 48);
    }

    /**
     * @return the maxUidLength (i.e. the uid-data length "in bytes" for uid 7)
     */
    public static int getMaxUidLength() {
        // Takes the last entry of the table. It yields 7 only while the table stays sorted in
        // ascending order.
        return SUPPORTED_UID_LENGTHS[SUPPORTED_UID_LENGTHS.length - 1].getIntValue();
    }

    /**
     * @return the uidLen
     */
    public ApCmdU8 getUidLen() {
        return uidLen;
    }

    /**
     * @return the uid 
     */
    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    /**
     * @return the dataLength
     */
    public ApCmdU8 getDataLength() {
        return dataLength;
    }

    /**
     * @return the sectorData
     */
    public ApCmdU8[] getSectorData() {
        return sectorData.clone();
    }
    
    public static void validateSectorData(final ApCmdU8... sectorData) {
        Preconditions.checkNotNull(sectorData, () -> "Sector readAperioCommand is null");
        // Null is rejected first. The length limit of 48 matches the padding used in toBuilder.
        ApCmdArrays.validateLength(sectorData.length, 48, "sector readAperioCommand length");
    }

    public static boolean isValidSectorData(final ApCmdU8... sectorData) {
        // Non-throwing check that requires 1 to 48 entries. Null yields false instead of an
        // exception.
        return (sectorData != null) && 
               ApCmdArrays.isInRange(sectorData.length, 1L, 48L);
    }

    public static void validateUid(final ApCmdU8... uid) {
        Preconditions.checkNotNull(uid, () -> "uid is null");
        // Validates the length taken from the array itself. A 5-element uid is rejected, while
        // lengths 0, 4 and 7 pass.
        validateUidLength(ApCmdArrays.lengthOf(uid));
    }

    /**
     * Verifies that a given length is supported.
     * @param uidLen Length of uid.
     */
    public static void validateUidLength(final ApCmdU8 uidLen) {
        // ArrayUtils.contains uses ApCmdU8.equals, not identity, to test membership.
        Preconditions.checkArgument(ArrayUtils.contains(ALLOWED_UID_LENGTHS, uidLen), () -> "Length of uid " + uidLen + " does not match supported uid lengths " + Arrays.toString(ALLOWED_UID_LENGTHS));
    }
}
