/*
 * ISO 14443B credential made of a UID, data of at most 45 elements, and a credential type that
 * must be ISO14443B_DATA. The constructor validates the type, then the data, then the UID length,
 * and only after that clones both arrays. isValidUid repeats the UID checks as a boolean test, so
 * callers can validate input without catching exceptions. hasUid and hasData use containsData, and
 * Iso14443bCredentialFormatter relies on them to choose what to print. copy rebuilds the
 * credential through the constructor and carries the description across.
 */
package com.assaabloy.stg.aperio.pap.domain.a.iso14443b;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireTrue;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper.containsData;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper.createU8FromArrayLength;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("ISO14443BUidAndDataCredential")
public class Iso14443bCredential extends AbstractCredential<ApCmdISO14443BUidAndDataCred> {
    private static final long serialVersionUID = 3431328794238841443L;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;
    @XStreamAlias("credType")
    private final ApCmdCredType apCmdCredType;

    public Iso14443bCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType apCmdCredType) {
        // The type check comes first, so an unsupported type is reported even when the arrays are
        // also invalid.
        validateCredType(apCmdCredType);
        requireNonNull((Object) data, () -> "Data is null");
        requireTrue(data.length <= 45);
        // The UID is judged by its length alone: createU8FromArrayLength turns the length into a
        // U8 value, and checkUid decides whether that length is allowed.
        ApCmdISO14443BUidAndDataCred.checkUid(createU8FromArrayLength(uid));

        this.uid = uid.clone();
        this.data = data.clone();
        this.apCmdCredType = apCmdCredType;
    }

    private void validateCredType(ApCmdCredType credType) {
        // Only ISO14443B_DATA passes. The supplier builds the error message only when the
        // condition fails.
        requireCondition(credType == ApCmdCredType.ISO14443B_DATA,
                () -> "The ApCmdCredType: " + credType + " is not a valid ISO14443B type");
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public ApCmdCredType getCredType() {
        return apCmdCredType;
    }

    public boolean hasUid() {
        return containsData(uid);
    }

    boolean hasData() {
        return containsData(data);
    }

    public Iso14443bCredential copy() {
        // Unlike the Legic and DESFire copies, this carries the description rather than the
        // metadata. The getters and the constructor both clone, so no arrays are shared with the
        // copy.
        Iso14443bCredential copy = new Iso14443bCredential(getUid(), getData(), getCredType());
        copy.setDescription(getDescription());
        return copy;
    }

    public ApCmdISO14443BUidAndDataCredential toApCmdCredential() {
        return new ApCmdISO14443BUidAndDataCredential(getUid(), getData(), getCredType());
    }

    /**
     * Checks the UID against the protocol's data validator and its allowed UID sizes.
     */
    public static boolean isValidUid(ApCmdU8... uid) {
        // The protocol data check runs first; a UID that fails it returns false without the length
        // check being performed.
        if (!ApCmdISO14443BUidAndDataCred.isValidData(uid)) {
            return false;
        }
        try {
            // An IllegalArgumentException from either call inside the try yields false, while any
            // other exception propagates to the caller.
            ApCmdISO14443BUidAndDataCred.checkUid(createU8FromArrayLength(uid));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public String toFormattedString(CredentialFormatter formatter) {
        requireNonNull(formatter, () -> "credentialFormatter is null");

        return formatter.toFormattedString(this);
    }




}
