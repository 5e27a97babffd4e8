/*
 * Reader registered for CredentialType.LOW_FREQUENCY. It parses a command stream into an
 * ApCmdLowFrequencyCredential, and createCredential simply delegates to the typed create method.
 * Reading and checking the bytes happen in the credential's stream constructor.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialReader;

public class ApCmdLowFrequencyCredentialFactory extends ApCmdCredentialReader {
    public ApCmdLowFrequencyCredentialFactory() {
        super(CredentialType.LOW_FREQUENCY);
    }

    public ApCmdLowFrequencyCredential createLowFrequencyCredential(final ReadAperioCommand cmd) {
        return new ApCmdLowFrequencyCredential(cmd);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand cmd) {
        return createLowFrequencyCredential(cmd);
    }
}
