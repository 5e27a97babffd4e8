/*
 * Creates ApCmdSoaaLegicCredential objects from read commands for the fixed SOAA_LEGIC type. The
 * generic createCredential override delegates to the public newCredential, which returns the
 * concrete Legic type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class LegicCredentialFactory extends CredentialFactory {

    public LegicCredentialFactory() {
        super(CredentialType.SOAA_LEGIC);
    }

    public ApCmdSoaaLegicCredential newCredential(final ReadAperioCommand readCommand) {
        // The credential sets SOAA_LEGIC itself, matching the type this factory registered.
        return new ApCmdSoaaLegicCredential(readCommand);
    }

    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand readCommand) {
        return newCredential(readCommand);
    }

}
