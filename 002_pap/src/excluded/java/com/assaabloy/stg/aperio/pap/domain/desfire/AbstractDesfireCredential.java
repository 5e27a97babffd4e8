package com.assaabloy.stg.aperio.pap.domain.desfire;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DescribedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.assaabloy.stg.commons.util.Range;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Abstract Desfire credential
 */
public abstract class AbstractDesfireCredential<T extends ApCmdCredentialData> extends DescribedCredential<T> {

    /**
     * A UID of 0 to 7 elements passes isValidUid; 0 is allowed because an empty UID means no UID
     * in the variable-length subclass.
     */
    private static final Range<Integer> VALID_UID_RANGE = new Range<>(0, 7);
    /**
     * Data must hold 1 to 48 elements to pass isValidData, while the constructor also accepts
     * empty data.
     */
    private static final Range<Integer> VALID_DATA_RANGE = new Range<>(1, 48);

    @XStreamConverter(ApCmdArrayConverter.class)
    @XStreamAlias("uid")
    final ApCmdU8[] uid;

    @XStreamAlias("data")
    @XStreamConverter(ApCmdArrayConverter.class)
    final ApCmdU8[] data;

    /**
     * @param uid  The UID of this credential.
     * @param data The data of this credential.
     */
    AbstractDesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        Validate.notNull(uid, "Uid object is null");
        Validate.notNull(data, "Data object is null");
        // Only the upper bound of 48 is enforced at construction; the UID length is left to the
        // subclasses.
        ApCmdHelper.checkMaxLength(data.length, 48, "MifareDesfireCredential sector length");

        // Both arrays are cloned so a caller cannot change this credential's content after
        // construction.
        this.uid = uid.clone();
        this.data = data.clone();
    }

    /**
     * Gets the UID of this credential.
     *
     * @return The UID as a copy.
     */
    public ApCmdU8[] getUid() {
        // A copy is returned so callers cannot change the stored UID.
        return uid.clone();
    }

    /**
     * Gets the data of this credential.
     *
     * @return The data as a copy.
     */
    public ApCmdU8[] getData() {
        return data.clone();
    }

    public static boolean isValidUid(ApCmdU8... uid) {
        return VALID_UID_RANGE.includes(uid.length);
    }

    public static boolean isValidData(ApCmdU8... data) {
        return VALID_DATA_RANGE.includes(data.length);
    }

    /**
     * @return true if the credential has a UID, false otherwise
     */
    abstract boolean hasUid();

    @Override
    public String format(final CredentialFormatter formatter) {
        Validate.notNull(formatter, "credentialFormatter is null");
        // Hands this object to the formatter, which selects the text layout for this credential
        // type.
        return formatter.format(this);
    }
}
