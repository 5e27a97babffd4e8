/*
 * Parses a command response: the constructor fixes the expected id to the command-response id,
 * checks the leading byte against it, then reads the next byte as the status.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * Command response carrying a response code after the message id.
 */
public class ApCmdMsgCmdRsp extends ApCmdMsgResponse {

    //DATA
    private final ApCmdResponseCode responseCode;

    //CONSTRUCTOR
    public ApCmdMsgCmdRsp(ReadAperioCommand command) {
        super(ApCmdMsgId.APCMD_MSGID_CMD_RSP);
        checkHeader(command);
        // Must follow checkHeader, which leaves the cursor just after the id byte.
        responseCode = ApCmdResponseCode.fromCode(command.readU8());
    }

    public ApCmdResponseCode getResponseCode() {
        return responseCode;
    }

}
