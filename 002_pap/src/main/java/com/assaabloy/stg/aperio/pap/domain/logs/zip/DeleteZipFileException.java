/*
 * Signals that a partial zip could not be removed after compression failed, and tags the error
 * with its own message key.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public class DeleteZipFileException extends ZipAllLogsException {
    private static final long serialVersionUID = -8715995399694101297L;

    public DeleteZipFileException(String message, Throwable cause, Object... args) {
        super(message, cause, "zip-all-logs-exception.delete.zip.file.failed", args);
    }
}
