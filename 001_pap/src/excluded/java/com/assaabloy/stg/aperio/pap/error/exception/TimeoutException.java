/*
 * Service exception for timeouts, using a generic timeout key unless the caller supplies its own
 * key and arguments.
 */
package com.assaabloy.stg.aperio.pap.error.exception;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class TimeoutException extends ServiceException
{

    public TimeoutException(String message)
    {
        super(message, "service-exception.timeout");
    }

    public TimeoutException(String message, String key, Object... args)
    {
        super(message, key, args);
    }

}
