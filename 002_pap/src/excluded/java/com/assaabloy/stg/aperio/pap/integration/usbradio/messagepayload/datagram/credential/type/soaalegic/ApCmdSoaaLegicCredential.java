/*
 * Represents a Legic credential whose type is always SOAA_LEGIC, with its bytes held in an
 * ApCmdSoaaLegicCred. Both constructors fix the type and wrap the data, either read from a command
 * or supplied directly. toLegicData converts to the domain LegicCredentialData, and
 * getApCmdCredential delegates to it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.legic.LegicCredentialData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * Credential class for Legic
 */
public class ApCmdSoaaLegicCredential extends AbstractApCmdCredential<ApCmdSoaaLegicCred> {

    private static final long serialVersionUID = -8883570260912666213L;

    public ApCmdSoaaLegicCredential(final ReadAperioCommand readCommand) {
        // The type is hard-coded, so a caller cannot pick a different one.
        super(CredentialType.SOAA_LEGIC, new ApCmdSoaaLegicCred(readCommand));
    }

    public ApCmdSoaaLegicCredential(final ApCmdU8... credential) {
        super(CredentialType.SOAA_LEGIC, new ApCmdSoaaLegicCred(credential));
    }

    public LegicCredentialData toLegicData() {
        // Only the raw bytes reach the domain object, with no bit length or type.
        return new LegicCredentialData(
                getData().getData());
    }

    @Override
    public Credential getApCmdCredential() {
        return this.toLegicData();
    }
}
