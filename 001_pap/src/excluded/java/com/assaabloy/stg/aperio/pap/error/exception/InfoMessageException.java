package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * Empty localized message, so hasMessage returns false.
 */
public class InfoMessageException extends GenericException
{

    public InfoMessageException(String message)
    {
        super(message);
    }

}
