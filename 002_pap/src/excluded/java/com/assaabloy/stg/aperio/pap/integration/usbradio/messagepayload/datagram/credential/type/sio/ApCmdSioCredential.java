/*
 * Holds an SIO credential as byte data with a 16-bit bit length and converts it to the domain
 * CredentialData. The data comes either from a read command or from caller-supplied bytes. Both
 * constructors pass the credential type and the data holder to AbstractApCmdCredential.
 * getApCmdCredential returns the domain form through toSioData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.sio.CredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSioCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU16> {

    /**
     * Fixed serialized-form version that serialized instances must match.
     */
    private static final long serialVersionUID = 2386721645499728846L;

    public ApCmdSioCredential(final ReadAperioCommand readCommand, final CredentialType credentialType)
    {
        // Parses the bytes and bit length from the command and uses the caller's credential type.
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.fromCommand(readCommand));

    }

    public ApCmdSioCredential(
            final ApCmdU8[] credentialData,
            final ApCmdU16 bitLength,
            final CredentialType credentialType)
    {
        // Wraps the given bytes and bit length directly, without reading a command.
        super(credentialType, ApCmdBitsLengthCred.DataLengthU16.of(credentialData, bitLength));
    }

    public CredentialData toSioData()
    {
        // Builds a fresh domain object on every call from the bytes, the bit length and the
        // credential type.
        return new CredentialData(
                    getData().getData(),
                    getData().getBitLength(),
                    getCredentialType());
    }

    @Override
    public Credential getApCmdCredential()
    {
        return this.toSioData();
    }

}
