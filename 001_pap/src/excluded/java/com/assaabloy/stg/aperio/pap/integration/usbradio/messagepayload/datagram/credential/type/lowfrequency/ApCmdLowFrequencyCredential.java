/*
 * Low-frequency credential whose payload is raw data plus a length given in bits, held as
 * ApCmdBitsLengthCred.DataLengthU8. It is built either from a command stream or from an array and
 * a bit count. toLowFrequencyDomain turns it into a domain ProxCredential, and getDescriptor
 * returns that object.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.iso14443b.ProxCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

public class ApCmdLowFrequencyCredential extends AbstractApCmdCredential<ApCmdBitsLengthCred.DataLengthU8> {
    private static final long serialVersionUID = -3391002509949970351L;

    public ApCmdLowFrequencyCredential(final ReadAperioCommand cmd) {
        // Parsing and any validation of the stream are left to DataLengthU8.fromCommand; this
        // constructor only tags the result as LOW_FREQUENCY.
        super(CredentialType.LOW_FREQUENCY, ApCmdBitsLengthCred.DataLengthU8.fromCommand(cmd));
    }

    public ApCmdLowFrequencyCredential(final ApCmdU8[] data, final ApCmdU8 dataLengthInBits) {
        // The bit length is passed separately from the array because it need not equal eight times
        // the array length.
        super(CredentialType.LOW_FREQUENCY, ApCmdBitsLengthCred.DataLengthU8.of(data, dataLengthInBits));
    }

    public ProxCredential toLowFrequencyDomain() {
        // Both the data and the bit length are carried over so the domain object can tell how many
        // of the bits are meaningful.
        return new ProxCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits());
    }

    @Override
    public DomainCredential getDescriptor() {
        return toLowFrequencyDomain();
    }
}
