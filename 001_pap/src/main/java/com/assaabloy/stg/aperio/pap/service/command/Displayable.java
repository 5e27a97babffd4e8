package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;

/**
 * An RFID configuration command that names the reader configuration it writes, so that commands
 * of one configuration can share its slots.
 */
public interface Displayable {

    ApCmdReaderType getCredentialConfig();

    boolean isDesfireConfig();
}
