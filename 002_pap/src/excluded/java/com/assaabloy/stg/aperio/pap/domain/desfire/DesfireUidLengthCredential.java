/*
 * Models a DESFire credential whose UID may have any length, with an empty UID meaning none, and
 * is stored in XML under its own alias through a dedicated converter. Construction goes through
 * the parent, which checks for null arrays, limits the data length and keeps clones; no UID length
 * check is added here. The ApCmd accessors build a new radio-command credential from copies, and
 * the credential accessors return a duplicate with the same description.
 */
package com.assaabloy.stg.aperio.pap.domain.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.MifareDesfireCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * Desfire credential with a UID of variable length; an empty UID means no UID.
 *
 */
@XStreamAlias("DESfireCredential")
@XStreamConverter(MifareDesfireCredentialConverter.class)
public class DesfireUidLengthCredential extends AbstractDesfireCredential<ApCmdMifareDesfireUidLengthCred> {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param data the data
     */
    public DesfireUidLengthCredential(ApCmdU8... data) {
        // Without a UID the parent receives the helper's empty array, which hasUid then reports as
        // absent.
        super(ApCmdHelper.emptyArray(), data);
    }

    /**
     * Constructor
     *
     * @param uid the uid
     * @param data the data
     */
    public DesfireUidLengthCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(uid, data);
    }

    @Override
    public boolean hasUid() {
        // Only the length counts, unlike the fixed-length variant that compares against a
        // placeholder; any UID with one or more elements is a UID, whatever its values.
        return uid.length != 0;
    }

    public DesfireUidLengthCredential duplicate() {
        // The accessors already return copies and the constructor clones again, so the duplicate
        // shares no arrays with this instance.
        final DesfireUidLengthCredential credential = new DesfireUidLengthCredential(getUid(), getData());
        credential.setDescription(getDescription());
        return credential;
    }

    public ApCmdMifareDesfireUidLengthCredential toUidLengthCredential() {
        return new ApCmdMifareDesfireUidLengthCredential(getUid(), getData());
    }

    @Override
    public AbstractApCmdCredential getApCmdCredential() {
        return toUidLengthCredential();
    }

    @Override
    public TypedCredential getTypedCredential() {
        return duplicate();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return toUidLengthCredential();
    }

    @Override
    public Credential getCredential() {
        return duplicate();
    }
}
