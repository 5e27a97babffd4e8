package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.soaadesfire.DesFireCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSoaaDesFireCredential extends AbstractApCmdCredential<ApCmdSoaaDesFireCred>
{
    private static final long serialVersionUID = -732179104861385715L;

    /**
     * Parsing of the command is done by the ApCmdSoaaDesFireCred constructor; the type is fixed,
     * not passed in.
     */
    public ApCmdSoaaDesFireCredential(ReadAperioCommand command)
    {
        super(CredentialType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(command));
    }

    public ApCmdSoaaDesFireCredential(ApCmdU8... cred)
    {
        super(CredentialType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(cred));
    }

    /**
     * Only the data bytes are passed on; unlike the Seos and SIO wrappers, no bit length or type
     * goes into the domain object.
     */
    public DesFireCredential toDomainCredential()
    {
        return new DesFireCredential(getCredentialData().getData());
    }

    @Override
    public DomainCredential getDescriptor()
    {
        return toDomainCredential();
    }
}
