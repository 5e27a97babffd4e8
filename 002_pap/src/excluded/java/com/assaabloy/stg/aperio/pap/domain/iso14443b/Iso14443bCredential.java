/*
 * Models an ISO14443B credential holding a UID, up to 45 data elements and a credential type that
 * must be the ISO14443B data type. The constructor checks the type, then the data, then hands the
 * UID to the command-layer validator, and only then keeps clones of both arrays, so rejected input
 * leaves no instance. Getters return clones, hasUid and hasData let the text formatter choose
 * which sections to write, and the conversion overrides either build a new radio-command
 * credential or return a described duplicate that repeats every check.
 */
package com.assaabloy.stg.aperio.pap.domain.iso14443b;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.DescribedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b.ApCmdISO14443BUidAndDataCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * <p>Credential for {@code ISO14443B UID and Data} type.</p>
 *
 * <p>The UID is validated by {@link ApCmdISO14443BUidAndDataCred}; the data length
 * and the credential type are checked here.
 *
 */
@XStreamAlias("ISO14443BUidAndDataCredential")
public class Iso14443bCredential extends DescribedCredential<ApCmdISO14443BUidAndDataCred> {

    private static final long serialVersionUID = 3431328794238841443L;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] uid;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * Stored in XML under the name credType; the constructor accepts only ISO14443B_DATA, so a
     * constructed instance holds that value.
     */
    @XStreamAlias("credType")
    private final CredentialType apCmdCredType;

    /**
     * Constructor
     *
     * @param uid the uid
     * @param data the data
     * @param apCmdCredType the {@link CredentialType}
     */
    public Iso14443bCredential(ApCmdU8[] uid, ApCmdU8[] data, CredentialType apCmdCredType) {
        // The type is checked first, so a wrong type throws IllegalArgumentException even when the
        // arrays are also invalid.
        checkCredType(apCmdCredType);

        Validate.notNull(data, "Data is null");
        // A 45-element array passes and a 46-element one throws IllegalArgumentException without a
        // message; an empty array is allowed and makes hasData false.
        Validate.isTrue(data.length <= 45);

        // UID rules are delegated to the command-layer class after the helper converts the array,
        // so they are not repeated here.
        ApCmdISO14443BUidAndDataCred.validateUid(ApCmdHelper.toUidArray(uid));

        // Cloning keeps callers from changing the stored arrays after validation.
        this.uid = uid.clone();
        this.data = data.clone();
        this.apCmdCredType = apCmdCredType;
    }

    private void checkCredType(CredentialType credType) {
        Validate.isTrue(credType == CredentialType.ISO14443B_DATA, "The ApCmdCredType: " + credType + " is not a valid ISO14443B type");
    }

    public ApCmdU8[] getUid() {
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

    public CredentialType getCredType() {
        return apCmdCredType;
    }

    public boolean hasUid() {
        // Read by the text formatter to decide whether the UID section, and the separator before
        // the data, are written.
        return ApCmdHelper.hasElements(uid);
    }

    /**
     * @return true if data is at least one octet long
     */
    boolean hasData() {
        // Read by the text formatter to decide whether the data section appears at all.
        return ApCmdHelper.hasElements(data);
    }

    public Iso14443bCredential duplicate() {
        // Passing the current values through the full constructor validates them again; the
        // description is set afterwards since the constructor has no parameter for it.
        final Iso14443bCredential credential = new Iso14443bCredential(getUid(), getData(), getCredType());
        credential.setDescription(getDescription());

        return credential;
    }

    public ApCmdISO14443BUidAndDataCredential toUidAndDataCredential() {
        return new ApCmdISO14443BUidAndDataCredential(getUid(), getData(), getCredType());
    }

    public static boolean isValidUid(ApCmdU8... uid) {
        // Delegates to the command-layer UID check, letting callers test a UID before constructing
        // a credential.
        return ApCmdISO14443BUidAndDataCred.isValidUid(uid);
    }

    @Override
    public String format(final CredentialFormatter formatter) {
        // Fails with IllegalArgumentException on a null formatter before any rendering.
        Validate.notNull(formatter, "credentialFormatter is null");

        return formatter.format(this);
    }

    @Override
    public AbstractApCmdCredential getApCmdCredential() {
        return toUidAndDataCredential();
    }

    @Override
    public TypedCredential getTypedCredential() {
        return duplicate();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return toUidAndDataCredential();
    }

    @Override
    public Credential getCredential() {
        return duplicate();
    }
}
