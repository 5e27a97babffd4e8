/*
 * Wraps an ApCmdMifareCred together with its credential type and converts it into a domain
 * MifareCredential on request. The array constructor goes through ApCmdMifareCred, so the UID and
 * sector data are validated before the wrapper exists.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * A container for a specific {@link Credential}, used for datagram creation and parsing.
 */
public class ApCmdMifareCredential extends AbstractApCmdCredential<ApCmdMifareCred> {
    private static final long serialVersionUID = -1438647090249321216L;

    public ApCmdMifareCredential(ApCmdU8[] uid, ApCmdU8[] sectorData, CredentialType cardType) {
        this(new ApCmdMifareCred(uid, sectorData), cardType);
    }
    
    public ApCmdMifareCredential(ApCmdMifareCred mifareCred, CredentialType cardType) {
        super(cardType, mifareCred);
    }

    public MifareCredential toDomainCredential() {
        // getUid and getSectorData return copies, so the domain credential shares no arrays with
        // this datagram.
        return new MifareCredential(getCredentialData().getUid(), getCredentialData().getSectorData(), getCredentialType());
    }

    @Override
    public Credential getApCmdCredential() {
        // Builds a new MifareCredential on every call.
        return toDomainCredential();
    }
}
