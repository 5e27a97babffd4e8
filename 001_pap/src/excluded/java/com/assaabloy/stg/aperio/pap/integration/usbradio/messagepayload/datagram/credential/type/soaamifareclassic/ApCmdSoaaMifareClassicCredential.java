package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.soaamifareclassic.SoaaMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdSoaaMifareClassicCredential extends AbstractApCmdCredential<ApCmdSoaaMifareClassicCred> {
    private static final long serialVersionUID = 9068436709882933707L;

    public ApCmdSoaaMifareClassicCredential(ReadAperioCommand command) {
        super(CredentialType.SOAA_MIFARE_CLASSIC, new ApCmdSoaaMifareClassicCred(command));
    }

    public ApCmdSoaaMifareClassicCredential(ApCmdU8... bytes) {
        super(CredentialType.SOAA_MIFARE_CLASSIC, new ApCmdSoaaMifareClassicCred(bytes));
    }

    /**
     * Builds a new SoaaMifareClassicCredential on every call from the payload's getValue result.
     */
    public SoaaMifareClassicCredential toDomainCredential() {
        return new SoaaMifareClassicCredential(getCredentialData().getValue());
    }

    @Override
    public Credential getDescriptor() {
        return toDomainCredential();
    }

}
