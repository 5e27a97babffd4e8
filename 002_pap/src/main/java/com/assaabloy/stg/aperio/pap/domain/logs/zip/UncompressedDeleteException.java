/*
 * Signals that the loose log files could not be removed after zipping; the arguments name those
 * files.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public class UncompressedDeleteException extends ZipAllLogsException {
    public UncompressedDeleteException(String message, Throwable cause, Object... args) {
        super(message, cause, "zip-all-logs-exception.delete.uncompressed.file.failed", args);
    }
}
