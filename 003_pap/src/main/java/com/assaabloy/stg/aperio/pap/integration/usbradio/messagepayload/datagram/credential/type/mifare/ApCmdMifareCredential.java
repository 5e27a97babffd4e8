/*
 * Wraps ApCmdMifareCred with a credential type chosen by the caller and converts it back to the
 * domain MifareCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * MIFARE credential whose type is given by the caller, so one class serves the Classic, Plus and
 * Ultralight credential types.
 */
public class ApCmdMifareCredential extends ApCmdCredential<ApCmdMifareCred> {

    public ApCmdMifareCredential(ApCmdU8[] uid, ApCmdU8[] sectorData, ApCmdCredType credType) {
        // The array constructor validates through ApCmdMifareCred, so bad UID or sector lengths
        // throw before super runs.
        this(new ApCmdMifareCred(uid, sectorData), credType);
    }

    public ApCmdMifareCredential(ApCmdMifareCred mifareCred, ApCmdCredType credType) {
        super(credType, mifareCred);
    }

    @Override
    public MifareCredential toCredential() {
        // getUid and getSectorData return copies, so the domain object shares no arrays with this
        // datagram.
        return new MifareCredential(getCredentialData().getUid(), getCredentialData().getSectorData(), getCredType());
    }
}
