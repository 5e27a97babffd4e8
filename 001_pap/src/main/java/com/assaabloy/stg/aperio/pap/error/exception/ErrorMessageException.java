/*
 * Carries only a technical message, handed unchanged to the one-argument ServiceException
 * constructor.
 */
package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public class ErrorMessageException extends ServiceException
{

    public ErrorMessageException(String message)
    {
        super(message);
    }

}
