/*
 * Service exception with a fixed message key and an optional cause; the one-argument constructor
 * passes a null cause.
 */
package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public class IncompatibleInstallationException extends ServiceException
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
