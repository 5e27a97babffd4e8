/*
 * Wraps an ApCmdLegicCred together with a CredentialType and turns the pair into a LegicCredential
 * domain object. The array constructor builds the credential data first, so that class's null and
 * length checks apply. getDescriptor delegates to buildDomainCredential, which creates a new
 * LegicCredential on every call from the cloned UID and data arrays.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdLegicCredential extends AbstractApCmdCredential<ApCmdLegicCred>
{
    private static final long serialVersionUID = -8038150128000757448L;

    public ApCmdLegicCredential(ApCmdU8[] uid, ApCmdU8[] data, CredentialType type)
    {
        this(new ApCmdLegicCred(uid, data), type);
    }

    public ApCmdLegicCredential(ApCmdLegicCred data, CredentialType type)
    {
        super(type, data);
    }

    public LegicCredential buildDomainCredential()
    {
        return new LegicCredential(getCredentialData().getUid(), getCredentialData().getData(), getType());
    }

    @Override
    public DomainCredential getDescriptor()
    {
        return buildDomainCredential();
    }
}
