/*
 * Holds a DESFire credential made of a UID of at most 7 bytes and a data block of at most 48
 * bytes, each preceded by a one-byte length. One constructor builds it from arrays, checks the
 * limits and derives the lengths; the other decodes the same fields from a ReadAperioCommand in
 * wire order. toBytes writes uid length, uid, data length and data, giving appendU8Padded widths
 * of 7 and 48, in the same order the reading constructor consumes them. The arrays are cloned on
 * the way in and out, so a caller cannot change a stored credential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang3.ArrayUtils;

public class ApCmdMifareDesfireUidLengthCred extends ApCmdCredentialData {

    private static final long serialVersionUID = 1945774496276434276L;
    /**
     * Caps the UID length in both constructors and sets the width used when encoding the UID.
     */
    public static final int MAX_UID_LENGTH = 7;
    private final ApCmdU8 uidLengthInBytes;
    /**
     * XStream stores the ApCmdU8 array through this converter, and the data field below uses the
     * same one.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    private final ApCmdU8 dataLengthInBytes;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * Checks run before any field is set: both arrays must be non-null and the UID at most 7 long,
     * so a 7-byte UID passes and an 8-byte one fails the condition.
     */
    public ApCmdMifareDesfireUidLengthCred(final ApCmdU8[] uid, final ApCmdU8... data) {
        requireNonNull(uid, () -> "uid is null");
        requireNonNull(data, () -> "Data is null");
        requireCondition(uid.length <= MAX_UID_LENGTH, () -> "UID " + ArrayUtils.toString(uid) + " does not match uid length " + MAX_UID_LENGTH);
        // Clones the arrays so that later changes to the caller's arrays cannot alter this
        // credential.
        this.uid = uid.clone();
        this.data = data.clone();

        // The length bytes come from the array sizes, so a 4-byte UID gives uidLengthInBytes 4,
        // and the data length is then checked against 48.
        this.uidLengthInBytes = ApCmdValueUtils.toU8Length(uid);
        this.dataLengthInBytes = ApCmdValueUtils.toU8Length(data);
        dataLengthInBytes.validate(48L);
    }

    public ApCmdMifareDesfireUidLengthCred(final ReadAperioCommand payload) {
        // Fields are read in the same order toBytes writes them; changing either order breaks the
        // round trip.
        uidLengthInBytes = payload.readU8();
        uid = payload.readU8Array(uidLengthInBytes, MAX_UID_LENGTH);
        dataLengthInBytes = payload.readU8();
        // The data length is checked against 48 before the array read, so an oversized length is
        // caught before any data bytes are consumed.
        dataLengthInBytes.validate(48L);
        data = payload.readU8Array(dataLengthInBytes, 48);
        // Called after the last field so that bytes left in the payload are traced against this
        // class.
        payload.traceRemainingBytes(getClass());
    }

    public ApCmdU8[] getUid() {
        // Returns a copy, so callers cannot change the stored UID; getData does the same for the
        // data.
        return uid.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues()
                           .appendValues(uidLengthInBytes)
                           .appendU8Padded(this.uid, MAX_UID_LENGTH)
                           .appendValues(dataLengthInBytes)
                           .appendU8Padded(this.data, 48);
    }

}
