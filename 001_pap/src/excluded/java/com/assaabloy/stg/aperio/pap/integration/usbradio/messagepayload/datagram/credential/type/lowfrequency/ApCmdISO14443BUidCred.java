/*
 * Holds the payload of an ISO 14443B UID credential, which is a length byte followed by up to
 * MAX_UID_LENGTH UID bytes. It can be built from a caller's array or read from a ReadAperioCommand
 * stream. Both paths run the same length check against the supported set of 4, 7 or 10. toBytes
 * writes the stored length first and then the UID filled out to MAX_UID_LENGTH entries.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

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

public class ApCmdISO14443BUidCred extends ApCmdCredentialData {
    /**
     * Only these three lengths pass checkUidLength, so a 5-entry UID is rejected even though it is
     * under MAX_UID_LENGTH.
     */
    private static final ApCmdU8[] SUPPORTED_UID_LENGTHS = new ApCmdU8[] {
            ApCmdU8.of(4L),
            ApCmdU8.of(7L),
            ApCmdU8.of(10L),
    };

    public static final int MAX_UID_LENGTH = 10;

    private static final long serialVersionUID = 216680762375942900L;

    // Unsigned Byte from 1 to MAX_UID_LENGTH
    private final ApCmdU8 uidLen;

    // Unsigned Byte Array of up to MAX_UID_LENGTH entries
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;

    public ApCmdISO14443BUidCred(final ApCmdU8[] uids, final ApCmdU8 uidLen) {
        checkUids(uids);
        this.uidLen = uidLen;
        // The array is cloned so later changes to the caller's array cannot alter the stored UID.
        uid = uids.clone();
    }

    public ApCmdISO14443BUidCred(final ReadAperioCommand cmd) {
        uidLen = cmd.readU8();
        // The length is validated before it is used to read the UID bytes, so the read only ever
        // sees 4, 7 or 10.
        checkUidLength(uidLen);
        uid = cmd.readU8Array(uidLen, MAX_UID_LENGTH);
        cmd.traceRemainingBytes(getClass());
    }

    public static void checkUids(final ApCmdU8... uids) {
        Preconditions.requireNonNull(uids, () -> "uid is null");
        // The array length is turned into an ApCmdU8, so the same check serves both the array
        // constructor and the stream constructor.
        checkUidLength(ApCmdValueUtils.toU8Length(uids));
    }

    private static void checkUidLength(final ApCmdU8 length) {
        // Zero gets its own message here; any other unsupported length is matched with equals
        // against SUPPORTED_UID_LENGTHS and fails the second check.
        Preconditions.requireCondition(length.isPositive(), () -> "No UID data provided");
        Preconditions.requireCondition(
                ArrayUtils.contains(SUPPORTED_UID_LENGTHS, length),
                () -> "UID length " + length + " does not match supported uid lengths " + Arrays.toString(SUPPORTED_UID_LENGTHS));
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    @Override
    public ApCmdPayload toBytes() {
        // For a 7-entry UID the payload is the length 7 followed by the UID, filled out to 10
        // entries.
        return ApCmdPayload
                .fromValues(
                        uidLen
                )
                .appendU8Fill(
                        uid, MAX_UID_LENGTH
                );
    }

    public static ApCmdU8[] getSupportedUidLengths() {
        // The static table is cloned so callers cannot change the lengths that validation uses.
        return SUPPORTED_UID_LENGTHS.clone();
    }

    public static int getMaxUidLength() {
        return MAX_UID_LENGTH;
    }

}
