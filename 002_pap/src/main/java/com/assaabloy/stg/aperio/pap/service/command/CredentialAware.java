/*
 * Contract for credential commands; UpdateCommandFactory reads isExtended to choose index-specific
 * wrapping.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;


public interface CredentialAware {
    boolean isExtended();

    ApCmdReaderType getCredentialType();

}
