/*
 * Wraps an ApCmdMifareCred payload as a credential whose credential type the caller chooses. It
 * converts that payload into a domain MifareCredential carrying the UID, the sector data and the
 * same type. Validation of the UID and sector arrays happens in ApCmdMifareCred.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdMifareCredential extends ApCmdCredential<ApCmdMifareCred> {
    private static final long serialVersionUID = -1438647090249321216L;

    public ApCmdMifareCredential(
            final ApCmdU8[] uids,
            final ApCmdU8[] data,
            ApCmdCredType credential) {
        // A UID of unsupported length or more than 48 sector entries makes ApCmdMifareCred throw
        // before the superclass constructor runs.
        this(new ApCmdMifareCred(uids, data), credential);
    }

    public ApCmdMifareCredential(
            final ApCmdMifareCred cred,
            final ApCmdCredType type) {
        super(type, cred);
    }

    @Override
    public MifareCredential toCredential() {
        // Both getters return clones, so the domain object never shares arrays with this payload.
        return new MifareCredential(getCredentialData().getUid(), getCredentialData().getSectorData(), getCredType());
    }

}
