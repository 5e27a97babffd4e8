/*
 * Common base for the zip export failures; each subclass fixes a message key and passes message,
 * cause and format arguments on to ServiceException.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;


public class ZipAllLogsException extends ServiceException {
    private static final long serialVersionUID = 7153411514055717700L;

    public ZipAllLogsException(String message, Throwable cause, String messageKey, Object... args) {
        super(message, cause, messageKey, args);
    }
}
