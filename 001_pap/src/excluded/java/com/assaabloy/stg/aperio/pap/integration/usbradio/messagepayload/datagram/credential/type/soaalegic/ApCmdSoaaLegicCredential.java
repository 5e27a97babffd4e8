package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.soaalegic.SoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSoaaLegicCredential extends AbstractApCmdCredential<ApCmdSoaaLegicCred>
{

    private static final long serialVersionUID = -8883570260912666213L;

    public ApCmdSoaaLegicCredential(ReadAperioCommand command)
    {
        super(CredentialType.SOAA_LEGIC, new ApCmdSoaaLegicCred(command));
    }

    /**
     * Takes the bytes as varargs and passes them unchanged to the ApCmdSoaaLegicCred constructor.
     */
    public ApCmdSoaaLegicCredential(ApCmdU8... cred)
    {
        super(CredentialType.SOAA_LEGIC, new ApCmdSoaaLegicCred(cred));
    }

    /**
     * Passes only the data bytes to the domain object, so the type and length are not carried
     * over.
     */
    public SoaaLegicCredential toDomainCredential()
    {
        return new SoaaLegicCredential(getCredentialData().getData());
    }

    @Override
    public DomainCredential getDescriptor()
    {
        return toDomainCredential();
    }


}
