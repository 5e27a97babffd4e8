/*
 * Holds a Seos credential as byte data with a 16-bit bit length and converts it to the domain
 * SeosCredentialData. The data comes either from a read command or from bytes the caller supplies.
 * Both constructors hand the credential type and the data holder to AbstractApCmdCredential.
 * getApCmdCredential exposes the domain form by delegating to toSeosData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSeosCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU16>
{
    /**
     * Fixed serialized-form version; any stored or sent instances rely on it matching.
     */
    private static final long serialVersionUID = 4178646345591182670L;

    public ApCmdSeosCredential(final ReadAperioCommand readCommand, final CredentialType credentialType)
    {
        // The data and bit length are parsed from the command. The credential type comes from the
        // caller, so one class can serve whatever type its factory was built with.
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.fromCommand(readCommand));

    }

    public ApCmdSeosCredential(
            final ApCmdU8[] credentialData,
            final ApCmdU16 bitLength,
            final CredentialType credentialType)
    {
        // Wraps the given bytes and bit length directly, without reading a command.
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.of(credentialData, bitLength));
    }

    public SeosCredentialData toSeosData()
    {
        // Each call builds a new domain object from the stored bytes, the bit length and the
        // credential type.
        return new SeosCredentialData(
                    getData().getData(),
                    getData().getBitLength(),
                    getCredentialType());
    }

    @Override
    public Credential getApCmdCredential()
    {
        return this.toSeosData();
    }

}
