package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Base for timeouts. The one-argument form uses the generic timeout message key.
 */
public class TimeoutException extends ApplicationException
{

    public TimeoutException(String message)
    {
        super(message, "service-exception.timeout");
    }

    public TimeoutException(String message, String key, Object... args)
    {
        super(message, key, args);
    }

}
