package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;


public interface CredentialAware {
    boolean isExtended();

    CredentialConfig getCredentialType();

}
