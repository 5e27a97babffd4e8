/*
 * Communication timeout subtype whose two constructors forward message, key and arguments
 * unchanged to CommunicationTimeoutException, adding no behaviour of its own.
 */
package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.CommunicationTimeoutException;
public class ProcessTimeoutException extends CommunicationTimeoutException
{

    public ProcessTimeoutException(String message)
    {
        super(message);
    }

    public ProcessTimeoutException(String message, String key, Object... args)
    {
        super(message, key, args);
    }
}
