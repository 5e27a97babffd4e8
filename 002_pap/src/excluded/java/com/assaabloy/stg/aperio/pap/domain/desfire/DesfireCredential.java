/*
 * Models a DESFire credential whose UID is fixed at seven elements, with a shared placeholder
 * standing for "no UID". Both constructors go through the parent, which rejects null arrays,
 * limits the data length and stores clones; this class then requires the seven-element UID. The
 * four conversion overrides come in two pairs: the ApCmd accessors build a new radio-command
 * credential from copies of UID and data, and the credential accessors return a duplicate carrying
 * the same description.
 */
package com.assaabloy.stg.aperio.pap.domain.desfire;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCredential;

import java.util.Arrays;

/**
 * Desfire credential with a 7 byte UID.
 *
 * <p>The UID is optional. If it is not given, the uid will be consisting of 7 zeroes.
 *
 */
public class DesfireCredential extends AbstractDesfireCredential<ApCmdMifareDesfireCred> {

    private static final long serialVersionUID = 1L;

    private static final int UID_LENGTH_IN_BYTES = 7;

    /**
     * Shared placeholder used when no UID is given; the parent constructor clones whatever it
     * receives, so an instance never holds this static array itself.
     */
    private static final ApCmdU8[] EMPTY_UID = ApCmdHelper.zeroArray(UID_LENGTH_IN_BYTES);

    /**
     * Constructor
     *
     * @param data the data
     */
    public DesfireCredential(ApCmdU8... data) {
        this(EMPTY_UID, data);
    }

    /**
     * Constructor
     *
     * @param uid the uid
     * @param data the data
     */
    public DesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(uid, data);
        // Runs after the parent's checks, so a null UID fails there on notNull before reaching
        // this test; a six-element UID passes the parent but throws IllegalArgumentException here.
        Validate.isTrue(uid.length == UID_LENGTH_IN_BYTES, "Uid" + " must be " + UID_LENGTH_IN_BYTES + " long");
    }

    @Override
    public boolean hasUid() {
        // Compares contents element by element, not identity, because the stored UID is a clone; a
        // UID passed explicitly with the same elements as EMPTY_UID also reports false.
        return !Arrays.equals(EMPTY_UID, uid);
    }

    public DesfireCredential duplicate() {
        // Passing the fields directly is fine because the parent constructor clones them again.
        final DesfireCredential credential = new DesfireCredential(uid, data);
        credential.setDescription(getDescription());
        return credential;
    }

    public ApCmdMifareDesfireCredential toDesfireCredential() {
        return new ApCmdMifareDesfireCredential(getUid(), getData());
    }

    @Override
    public AbstractApCmdCredential getApCmdCredential() {
        return toDesfireCredential();
    }

    @Override
    public TypedCredential getTypedCredential() {
        return duplicate();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return toDesfireCredential();
    }

    @Override
    public Credential getCredential() {
        return duplicate();
    }
}
