package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Empty localized message, so hasMessage returns false.
 */
public class PlainMessageException extends GenericException
{

    public PlainMessageException(String message)
    {
        super(message);
    }

}
