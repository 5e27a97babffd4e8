/*
 * Credential reader registered for PIN_NUMBER. The generic createCredential delegates to
 * createPinCredential, which parses a PIN credential from the reader.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialReader;

public class ApCmdPinNumberCredentialFactory extends ApCmdCredentialReader {

    public ApCmdPinNumberCredentialFactory() {

        super(CredentialType.PIN_NUMBER);
    }

    /**
     * Typed variant for callers that need the concrete PIN credential instead of the
     * ApCmdCredential interface.
     */
    public ApCmdPinNumberCredential createPinCredential(ReadAperioCommand reader) {
        return new ApCmdPinNumberCredential(reader);
    }

    @Override
    public ApCmdCredential createCredential(ReadAperioCommand reader) {
        return createPinCredential(reader);
    }
}
