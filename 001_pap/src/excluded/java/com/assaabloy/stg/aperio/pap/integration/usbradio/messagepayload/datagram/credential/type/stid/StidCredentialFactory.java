package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * One reader per STID credential type; the type given here is stamped on every credential it
 * creates.
 */
public class StidCredentialFactory extends ApCmdCredentialFactory {

    public StidCredentialFactory(CredentialType type) {
        super(type);
    }

    @Override
    protected ApCmdCredential createCredential(ReadAperioCommand command) {
        return new ApCmdStidCredential(getType(), new ApCmdStidCredentialData(command));
    }

}
