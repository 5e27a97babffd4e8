/*
 * Passes an empty key, so the exception carries only a technical message and hasMessage is false.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

public class GenericException extends ApplicationException
{

    public GenericException(String message)
    {
        this(message, null);
    }

    public GenericException(String message, Throwable cause)
    {
        super(message, cause, "");
    }

}
