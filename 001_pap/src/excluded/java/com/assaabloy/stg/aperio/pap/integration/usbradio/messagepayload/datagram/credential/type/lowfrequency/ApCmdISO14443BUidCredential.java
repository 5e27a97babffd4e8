/*
 * Wraps a validated ISO 14443B UID payload as a credential of type ISO14443B_UID. It also converts
 * that payload into the domain Iso14443BUidCredential, which getDescriptor returns. The array
 * constructor delegates to the data constructor, so all validation happens in
 * ApCmdISO14443BUidCred.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.Iso14443BUidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;

public class ApCmdISO14443BUidCredential extends AbstractApCmdCredential<ApCmdISO14443BUidCred> {
    private static final long serialVersionUID = -2663873709089404166L;

    public ApCmdISO14443BUidCredential(final ApCmdU8[] uids, final ApCmdU8 uidLen) {
        // Any length check failure in ApCmdISO14443BUidCred surfaces here, before the superclass
        // constructor runs.
        this(new ApCmdISO14443BUidCred(uids, uidLen));
    }

    public ApCmdISO14443BUidCredential(final ApCmdISO14443BUidCred data) {
        super(CredentialType.ISO14443B_UID, data);
    }

    public Iso14443BUidCredential toDomainCredential() {
        // getUid returns a clone, so the domain object gets its own copy of the UID.
        return new Iso14443BUidCredential(getCredentialData().getUid());
    }

    @Override
    public DomainCredential getDescriptor() {
        return toDomainCredential();
    }
}
