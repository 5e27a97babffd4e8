/*
 * Concrete DESFire credential whose UID must be exactly 7 elements. A data-only credential stores
 * a 7-element placeholder UID, and hasUid reports whether the stored UID differs from that
 * placeholder. copy rebuilds the credential through the validating constructor and then sets the
 * metadata. toApCredential produces the radio command form. The edit, update and conversion hooks
 * each delegate to one of these two methods.
 */
package com.assaabloy.stg.aperio.pap.domain.a.desfire;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireArrayLength;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils.newFilledU8Array;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCredential;

import java.util.Arrays;

public class DesfireCredential extends AbstractDesfireCredential<ApCmdMifareDesfireCred> {

    private static final long serialVersionUID = 1L;
    private static final int UID_LENGTH_IN_BYTES = 7;
    /**
     * hasUid compares against this placeholder with Arrays.equals, so any UID whose elements equal
     * the placeholder's elements also reads as absent.
     */
    private static final ApCmdU8[] EMPTY_UID = newFilledU8Array(UID_LENGTH_IN_BYTES);

    // Data-only credential; the UID stays at its empty placeholder.
    public DesfireCredential(ApCmdU8... uid) {
        // The varargs argument is forwarded as the data, and EMPTY_UID fills the UID slot.
        this(EMPTY_UID, uid);
    }

    public DesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(uid, data);
        // This runs after super, so the null and data-length checks fail first. A UID of any
        // length other than 7 is rejected here, and EMPTY_UID passes because it has that length.
        requireArrayLength(uid, UID_LENGTH_IN_BYTES, "Uid");
    }

    @Override
    public boolean hasUid() {
        // The comparison is element-wise, because the stored array is always a clone and never the
        // EMPTY_UID instance itself.
        return !Arrays.equals(EMPTY_UID, uid);
    }

    public DesfireCredential copy() {
        // The internal arrays are passed directly, and the constructor clones them, so the copy
        // ends up with arrays distinct from this instance's. Metadata is set separately because
        // the constructor does not take it.
        DesfireCredential copy = new DesfireCredential(uid, data);
        copy.setMetadata(getMetadata());
        return copy;
    }

    public ApCmdMifareDesfireCredential toApCredential() {
        // The getters hand the command object its own array clones.
        return new ApCmdMifareDesfireCredential(getUid(), getData());
    }

    @Override
    public AbstractApCmdCredential toAbstractCredential() {
        return toApCredential();
    }

    /**
     * Edit copies and update copies are built the same way, because both go through copy().
     */
    @Override
    public DomainCredential copyForEdit() {
        return copy();
    }

    @Override
    public ApCmdCredential toCredential() {
        return toApCredential();
    }

    @Override
    public Credential copyForUpdate() {
        return copy();
    }
}
