package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * The one-argument form inherits the generic timeout key.
 */
public class ProcessTimeoutException extends TimeoutException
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
