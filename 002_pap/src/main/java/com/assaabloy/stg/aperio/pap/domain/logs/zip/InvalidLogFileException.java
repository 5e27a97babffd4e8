/*
 * Signals that the chosen zip location does not exist; it shares its message key with
 * CreateZipFileException.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public class InvalidLogFileException extends ZipAllLogsException {
    private static final long serialVersionUID = -1105211785427235605L;

    public InvalidLogFileException(String message, Throwable cause, Object... args) {
        super(message, cause, "zip-all-logs-exception.create.zip.file.failed", args);
    }
}
