/*
 * Decodes a command response: parseHeader reads the capabilities byte and requires id
 * APCMD_MSGID_CMD_RSP, then the next byte becomes an ApCmdRspCode.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public class ApCmdMsgCmdRsp extends ApCmdMsgResponse {

    private final ApCmdRspCode responseCode;

    public ApCmdMsgCmdRsp(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdMsgId.APCMD_MSGID_CMD_RSP);

        parseHeader(readAperioCommand);
        // One byte only; nothing after it is read here.
        responseCode = ApCmdRspCode.valueOf(readAperioCommand.readU8());
    }

    public ApCmdRspCode getResponseCode() {
        return responseCode;
    }
}
