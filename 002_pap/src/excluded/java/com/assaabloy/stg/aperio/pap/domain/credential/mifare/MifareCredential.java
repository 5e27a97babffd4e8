/*
 * Holds a credential made of a UID array, a sector data array and a credential type, validated and
 * copied on construction and persisted through XStream. Its getters are package-private, so the
 * formatters in this package read the fields through copies. Other code goes through format,
 * toString or toApCmdCredential. toString routes through format with a plain CredentialFormatter,
 * and the four base-class accessors route to copy and toApCmdCredential, each call producing a new
 * object.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DescribedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("MifareCredential")
public class MifareCredential extends DescribedCredential<ApCmdMifareCred> {
    private static final long serialVersionUID = 1L;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] uid;

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] data;

    @XStreamAlias("credType")
    private final CredentialType mifareCredType;

    /**
     * The type is checked first, so a null type fails in the switch with NullPointerException; the
     * UID and sector data rules come from ApCmdMifareCred. Fields are assigned only after every
     * check passes. The arrays are cloned, so the caller keeps no handle on the stored arrays.
     */
    public MifareCredential(final ApCmdU8[] uid, final ApCmdU8[] data, final CredentialType mifareCredType) {
        super();
        this.validateType(mifareCredType);
        ApCmdMifareCred.validateUid(uid);
        ApCmdMifareCred.validateSectorData(data);

        this.mifareCredType = mifareCredType;
        this.uid = uid.clone();
        this.data = data.clone();
    }

    /**
     * Accepts only the four MIFARE_ constants listed; any other CredentialType throws the
     * exception built by Exceptions.illegalArgument.
     */
    private void validateType(final CredentialType mifareCredType) {
        switch (mifareCredType) {
        case MIFARE_CLASSIC_1K:
        case MIFARE_CLASSIC_4K:
        case MIFARE_PLUS_SL3:
        case MIFARE_ULTRALIGHT:
            break;
        default:
            throw Exceptions.illegalArgument("The mifareCredType: " + mifareCredType + " is not of an valid Mifare type");
        }

    }

    /**
     * Rebuilding through the constructor re-validates the copied values; the description is set
     * separately because the constructor does not take one.
     */
    public MifareCredential copy() {
        MifareCredential copy = new MifareCredential(this.getUid(), this.getData(), this.getType());
        copy.setDescription(this.getDescription());
        return copy;
    }

    ApCmdU8[] getData() {
        return data.clone();
    }

    ApCmdU8[] getUid() {
        return uid.clone();
    }

    CredentialType getType() {
        return mifareCredType;
    }

    boolean hasUid() {
        return ApCmdHelper.isPresent(uid);
    }

    boolean hasData() {
        return ApCmdHelper.isPresent(data);
    }

    /**
     * Turns the throwing check into a boolean by catching IllegalArgumentException only; any other
     * exception from validateUid still propagates.
     */
    public static boolean isValidUid(final ApCmdU8... uid) {
        try {
            ApCmdMifareCred.validateUid(uid);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public ApCmdMifareCredential toApCmdCredential() {
        return new ApCmdMifareCredential(this.getUid(), this.getData(), this.getType());
    }

    @Override
    public String format(final CredentialFormatter credentialFormatter) {
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        return credentialFormatter.format(this);
    }

    /**
     * Builds the text with a new plain CredentialFormatter rather than one of the UID formatters
     * in this package.
     */
    @Override
    public String toString() {
        return format(new CredentialFormatter());
    }

    @Override
    public AbstractApCmdCredential getApCmdCredential() {
        return this.toApCmdCredential();
    }

    @Override
    public TypedCredential getTypedCredential() {
        return copy();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return this.toApCmdCredential();
    }

    @Override
    public Credential getCredential() {
        return this.copy();
    }
}
