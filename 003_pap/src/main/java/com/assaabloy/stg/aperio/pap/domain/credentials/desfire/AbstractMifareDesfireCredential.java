/*
 * Holds the UID and data bytes shared by the two DESFire credential types. It stores clones of
 * both arrays and the getters hand out further clones, so callers never touch the stored arrays.
 * Each subclass decides through isUidSet whether a UID counts as present. The formatter reads that
 * flag together with getUid and getData to build display text.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.desfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.commons.util.Range;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

public abstract class AbstractMifareDesfireCredential<T extends ApCmdCredentialData> extends AbstractCredential<T> {

    /**
     * These bounds are used only by the static length checks below; the constructor itself
     * enforces just the 48-entry data limit.
     */
    private static final Range<Integer> VALID_UID_RANGE = new Range<Integer>(0, 7);
    private static final Range<Integer> VALID_DATA_RANGE = new Range<Integer>(1, 48);

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    final ApCmdU8[] uid;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    final ApCmdU8[] data;

    AbstractMifareDesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        Validate.notNull(uid, "Uid is null");
        Validate.notNull(data, "Data is null");
        // Rejects data longer than 48 entries and leaves any rule on uid length to the subclasses.
        ApCmdHelper.validateMaxValue(data.length, 48, "MifareDesfireCredential sector length");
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
     * Callers can use these helpers before construction; they read only the array length, so a
     * null array fails with NullPointerException.
     */
    public static boolean isValidUidLength(ApCmdU8... uid) {
        return VALID_UID_RANGE.includes(uid.length);
    }

    public static boolean isValidDataLength(ApCmdU8... data) {
        return VALID_DATA_RANGE.includes(data.length);
    }

    abstract boolean isUidSet();

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        return credentialFormatter.toFormattedString(this);
    }

}
