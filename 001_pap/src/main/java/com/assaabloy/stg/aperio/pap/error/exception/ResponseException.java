/*
 * Service exception that keeps the response code returned with the failure, so callers can inspect
 * it through getResponse; only the message goes to the parent.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response.ApCmdRspCode;

public class ResponseException extends ServiceException
{

    private final ApCmdRspCode response;

    public ResponseException(String message, ApCmdRspCode apCmdRspCode)
    {
        super(message);
        this.response = apCmdRspCode;
    }

    public ApCmdRspCode getResponse()
    {
        return response;
    }

}
