/*
 * Wraps a cause under a new message through the two-argument ServiceException constructor.
 */
package com.assaabloy.stg.aperio.pap.error.exception;


import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
public class WrappedException extends ServiceException
{

    public WrappedException(String message, Exception cause)
    {
        super(message, cause);
    }

}
