package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSioCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU16>
{

    private static final long serialVersionUID = 2386721645499728846L;

    /**
     * Parsing is left to DataLengthU16.fromCommand; the credential type is passed in, so one class
     * serves any type the caller chooses.
     */
    public ApCmdSioCredential(ReadAperioCommand readAperioCmd, CredentialType credentialType)
    {
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.fromCommand(readAperioCmd));
    }

    /**
     * Used when the bytes and the bit length are already known, for example when building a
     * credential in code rather than reading it from a message.
     */
    public ApCmdSioCredential(ApCmdU8[] data, ApCmdU16 dataLengthInBits, CredentialType credentialType)
    {
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.of(data, dataLengthInBits));
    }

    /**
     * Builds a new SioCredential on each call, copying over the data, bit length and type.
     */
    public SioCredential toDomainCredential()
    {
        return new SioCredential(getCredentialData().getData(),
                getCredentialData().getDataLengthInBits(),
                getType());
    }

    @Override
    public DomainCredential getDescriptor()
    {
        return toDomainCredential();
    }
}
