package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Carries only the internal message; its localized message is empty.
 */
public class WrappedException extends GenericException
{

    public WrappedException(String message, Exception cause)
    {
        super(message, cause);
    }

}
