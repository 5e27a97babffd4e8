package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DomainUidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;

public class ApCmdMifareDesfireUidLengthCredential extends AbstractApCmdCredential<ApCmdMifareDesfireUidLengthCred> {

    private static final long serialVersionUID = -1041824290634846548L;

    public ApCmdMifareDesfireUidLengthCredential(ReadAperioCommand payload) {
        super(CredentialType.MIFARE_DESFIRE_UID_LENGTH, new ApCmdMifareDesfireUidLengthCred(payload));
    }

    public ApCmdMifareDesfireUidLengthCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(CredentialType.MIFARE_DESFIRE_UID_LENGTH, new ApCmdMifareDesfireUidLengthCred(uid, data));
    }

    public DomainUidCredential toDomainCredential() {
        // getUid and getData each return clones, so the domain object does not share arrays with
        // this credential.
        return new DomainUidCredential(this.getCredentialData().getUid(), this.getCredentialData().getData());
    }

    @Override
    public DomainCredential getDescriptor() {
        return toDomainCredential();
    }

}
