/*
 * Checked exception for storage failures, keeping the underlying exception as its cause.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

public class StorageException extends Exception {

    public StorageException(String message, Exception cause) {
        super(message, cause);
    }
}
