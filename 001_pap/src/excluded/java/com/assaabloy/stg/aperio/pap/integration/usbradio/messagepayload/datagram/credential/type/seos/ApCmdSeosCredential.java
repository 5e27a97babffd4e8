package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSeosCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU16>
{
    private static final long serialVersionUID = 4178646345591182670L;

    /**
     * The command is handed whole to DataLengthU16.fromCommand, which does the parsing; the
     * credential type is set by the caller, not fixed here.
     */
    public ApCmdSeosCredential(ReadAperioCommand readAperioCmd, CredentialType credentialType)
    {
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.fromCommand(readAperioCmd));
    }

    public ApCmdSeosCredential(ApCmdU8[] data, ApCmdU16 dataLengthInBits, CredentialType credentialType)
    {
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.of(data, dataLengthInBits));
    }

    /**
     * Builds a new SeosCredential on each call from the stored data, bit length and type.
     */
    public SeosCredential toDomainCredential()
    {
        return new SeosCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits(), getType());
    }

    @Override
    public DomainCredential getDescriptor()
    {
        return toDomainCredential();
    }
}
