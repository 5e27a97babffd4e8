/*
 * Signals that packing the written log files into the zip failed, and tags the error with the
 * compress message key.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public class CompressException extends ZipAllLogsException {
    private static final long serialVersionUID = 3572853621883253775L;

    public CompressException(String message, Throwable cause, Object... args) {
        super(message, cause, "zip-all-logs-exception.compress.into.zip.file.failed", args);
    }
}
