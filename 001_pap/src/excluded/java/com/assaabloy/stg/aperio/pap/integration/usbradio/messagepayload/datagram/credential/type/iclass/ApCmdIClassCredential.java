package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.iclass.DomainIClassCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

/**
 * Datagram of an iClass credential with its credential data and data length in bits.
 */
public class ApCmdIClassCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU8> {
    private static final long serialVersionUID = -5541342170059848470L;

    /**
     * Constructor reading the credential from the command
     *
     * @param command
     */
    public ApCmdIClassCredential(final ReadAperioCommand command) {
        // The data and its bit length are read from the command in the DataLengthU8 layout, where
        // the length fits in one byte.
        super(CredentialType.ICLASS, ApCmdBitsLengthCred.DataLengthU8.fromCommand(command));
    }

    /**
     * Constructor
     *
     * @param credentialData   credential data
     * @param dataLengthInBits bit length
     */
    public ApCmdIClassCredential(final ApCmdU8[] credentialData, final ApCmdU8 dataLengthInBits) {
        // The bit length is passed separately from the data, so the last byte may be only partly
        // used. For example, 26 bits occupy 4 bytes.
        super(CredentialType.ICLASS, ApCmdBitsLengthCred.DataLengthU8.of(credentialData, dataLengthInBits));
    }

    /**
     * @return {@link #getCredentialData()} as new {@link DomainIClassCredential}
     */
    public DomainIClassCredential toDomainCredential() {
        // A new domain object is built on every call, including each call to getDescriptor.
        return new DomainIClassCredential(this.getCredentialData().getData(), this.getCredentialData().getDataLengthInBits());
    }

    @Override
    public DomainCredential getDescriptor() {
        return this.toDomainCredential();
    }
}
