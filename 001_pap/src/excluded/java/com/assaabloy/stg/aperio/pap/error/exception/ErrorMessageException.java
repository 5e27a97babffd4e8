package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Empty localized message, so hasMessage returns false.
 */
public class ErrorMessageException extends GenericException
{

    public ErrorMessageException(String message)
    {
        super(message);
    }

}
