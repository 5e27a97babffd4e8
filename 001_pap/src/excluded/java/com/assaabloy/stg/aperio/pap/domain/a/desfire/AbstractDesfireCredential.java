/*
 * Holds a DESFire credential as a UID array and a data array, cloning both arrays on construction
 * and in every getter so neither array is shared with callers. Subclasses decide through hasUid
 * whether a UID is present. format passes the credential to a CredentialFormatter, and
 * DesfireCredentialFormatter then reads it back through getUid, getData and hasUid. The static
 * isValidUid and isValidData let callers test lengths before constructing.
 */
package com.assaabloy.stg.aperio.pap.domain.a.desfire;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils.checkRange;

import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.commons.util.Range;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@SuppressWarnings("java:S3437")
public abstract class AbstractDesfireCredential<T extends ApCmdCredentialData> extends BaseCredential<T> {

    /**
     * These length bounds are used only by the static isValidUid and isValidData; the constructor
     * applies its own limit through checkRange.
     */
    private static final Range<Integer> VALID_UID_RANGE = new Range<>(0, 7);
    private static final Range<Integer> VALID_DATA_RANGE = new Range<>(1, 48);
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    final @XStreamAlias("uid") ApCmdU8[] uid;
    @XStreamAlias("data")
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    final ApCmdU8[] data;

    AbstractDesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        requireNonNull((Object) uid, () -> "Uid object is null");
        requireNonNull((Object) data, () -> "Data object is null");

        // Only the data length is bounded here, with 48 as the limit. The UID length is not
        // checked in this class, so DesfireCredential enforces it after super returns.
        checkRange(data.length, 48, "MifareDesfireCredential sector length");

        // The arrays are cloned so that later writes to the caller's arrays cannot change this
        // credential.
        this.uid = uid.clone();
        this.data = data.clone();
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    /**
     * Only the array length is compared against VALID_UID_RANGE; the element values are never
     * inspected.
     */
    public static boolean isValidUid(ApCmdU8... uid) {
        return VALID_UID_RANGE.includes(uid.length);
    }

    public static boolean isValidData(ApCmdU8... data) {
        return VALID_DATA_RANGE.includes(data.length);
    }

    abstract boolean hasUid();

    @Override
    public String format(CredentialFormatter formatter) {
        requireNonNull(formatter, () -> "credentialFormatter is null");

        return formatter.format(this);
    }
}
