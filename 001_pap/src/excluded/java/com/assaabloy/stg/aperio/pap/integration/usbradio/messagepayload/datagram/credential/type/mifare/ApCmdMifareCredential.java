package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;

/**
 * Mifare credential whose type is given by the caller, so one class serves several credential
 * types.
 */
public class ApCmdMifareCredential extends AbstractApCmdCredential<ApCmdMifareCred> {
    private static final long serialVersionUID = -1438647090249321216L;

    public ApCmdMifareCredential(
            final ApCmdU8[] uids,
            final ApCmdU8[] data,
            CredentialType credential) {
        this(new ApCmdMifareCred(uids, data), credential);
    }

    public ApCmdMifareCredential(
            final ApCmdMifareCred cred,
            final CredentialType type) {
        super(type, cred);
    }

    /**
     * The domain object gets copies of the UID and sector data, together with the type of this
     * credential.
     */
    public MifareCredential toDomainCredential() {
        return new MifareCredential(getCredentialData().getUid(), getCredentialData().getSectorData(), getType());
    }

    @Override
    public DomainCredential getDescriptor() {
        return toDomainCredential();
    }
}
