/*
 * Signals that the empty zip file could not be created, and tags the error with its own message
 * key.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public class CreateZipFileException extends ZipAllLogsException {
    public CreateZipFileException(String message, Throwable cause, Object... args) {
        super(message, cause, "zip-all-logs-exception.create.zip.file.failed", args);
    }
}
