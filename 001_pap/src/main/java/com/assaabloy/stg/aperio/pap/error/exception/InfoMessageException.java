/*
 * Carries only a technical message, handed unchanged to the one-argument ServiceException
 * constructor.
 */
package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public class InfoMessageException extends ServiceException
{

    public InfoMessageException(String message)
    {
        super(message);
    }

}
