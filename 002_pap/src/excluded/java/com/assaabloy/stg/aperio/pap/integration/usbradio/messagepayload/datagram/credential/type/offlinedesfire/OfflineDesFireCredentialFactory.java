package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * This factory is registered for STD_OFFLINE_DESFIRE. createDesFireCredential is a separate
 * overridable step that gives a concrete return type.
 */
public class OfflineDesFireCredentialFactory extends CredentialFactory {

    public OfflineDesFireCredentialFactory() {
        super(CredentialType.STD_OFFLINE_DESFIRE);
    }

    protected ApCmdOfflineDesFireCredential createDesFireCredential(final ReadAperioCommand cmd) {
        return new ApCmdOfflineDesFireCredential(cmd);
    }

    @Override
    protected ApCmdCredential createCredential(final ReadAperioCommand cmd) {
        return createDesFireCredential(cmd);
    }
}
