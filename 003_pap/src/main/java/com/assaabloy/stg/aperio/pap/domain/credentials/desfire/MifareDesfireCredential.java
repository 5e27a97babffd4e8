/*
 * DESFire credential whose UID must be exactly seven entries. When no UID is given, a seven-entry
 * array from ApCmdHelper stands in, and isUidSet reports false while the uid equals it.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireCredential;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class MifareDesfireCredential extends AbstractMifareDesfireCredential<ApCmdMifareDesfireCred> {

    public static final int UID_LENGTH_IN_BYTES = 7;
    private static final ApCmdU8[] EMPTY_UID = ApCmdHelper.createEmptyArray(UID_LENGTH_IN_BYTES);

    public MifareDesfireCredential(ApCmdU8... data) {
        this(EMPTY_UID, data);
    }

    /**
     * The superclass checks run first, so a null uid fails there with "Uid is null" before the
     * length check reads uid.length.
     */
    public MifareDesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(uid, data);
        Validate.isTrue(uid.length == UID_LENGTH_IN_BYTES, "Uid length " + uid.length + " is invalid. Should be " + UID_LENGTH_IN_BYTES);
    }

    @Override
    public boolean isUidSet() {
        // Arrays.equals compares element by element using ApCmdU8 equality, so a uid equal in
        // content to EMPTY_UID counts as unset.
        return !Arrays.equals(EMPTY_UID, uid);
    }

    @Override
    public MifareDesfireCredential copy() {
        // The copy shares no arrays with this object because the superclass constructor clones
        // both fields.
        MifareDesfireCredential credential = new MifareDesfireCredential(uid, data);
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdMifareDesfireCredential toApCmdCredential() {
        return new ApCmdMifareDesfireCredential(getUid(), getData());
    }

}
