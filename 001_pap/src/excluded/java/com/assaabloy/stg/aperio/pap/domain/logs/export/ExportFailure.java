/*
 * Service exception for export failures, carrying a message key and parameters with its cause.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.export;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

public class ExportFailure extends ServiceException {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 7153411514055717700L;

    public ExportFailure(String message, Throwable cause, String messageKey, Object... parameters) {
        super(message, cause, messageKey, parameters);
    }
}
