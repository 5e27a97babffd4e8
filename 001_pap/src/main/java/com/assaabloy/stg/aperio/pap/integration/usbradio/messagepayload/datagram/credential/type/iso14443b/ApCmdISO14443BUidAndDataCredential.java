/*
 * Pairs an ApCmdISO14443BUidAndDataCred with a credential type and converts the two into an
 * Iso14443bCredential domain object. The array constructor builds the credential data first, so
 * that class's null, UID-length and maximum checks apply. toCredential delegates to
 * buildDomainCredential, which makes a new Iso14443bCredential on each call from cloned UID and
 * data arrays and the stored type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iso14443b;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
public class ApCmdISO14443BUidAndDataCredential extends ApCmdCredential<ApCmdISO14443BUidAndDataCred>
{
    private static final long serialVersionUID = -8038150128000757448L;

    public ApCmdISO14443BUidAndDataCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType type)
    {
        this(new ApCmdISO14443BUidAndDataCred(uid, data), type);
    }

    public ApCmdISO14443BUidAndDataCredential(ApCmdISO14443BUidAndDataCred data, ApCmdCredType type)
    {
        super(type, data);
    }

    public Iso14443bCredential buildDomainCredential()
    {
        return new Iso14443bCredential(getCredentialData().getUid(), getCredentialData().getData(), getCredType());
    }

    @Override
    public Iso14443bCredential toCredential()
    {
        return buildDomainCredential();
    }
}
