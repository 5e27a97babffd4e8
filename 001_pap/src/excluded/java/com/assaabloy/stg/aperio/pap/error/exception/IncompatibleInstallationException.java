package com.assaabloy.stg.aperio.pap.error.exception;

/**
 * The one-argument form passes a null cause.
 */
public class IncompatibleInstallationException extends ApplicationException
{

    public IncompatibleInstallationException(String message)
    {
        this(message, null);
    }

    public IncompatibleInstallationException(String message, Exception e)
    {
        super(message, e, "service-exception.installation.incompatible");
    }
}
