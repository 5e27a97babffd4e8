package com.assaabloy.stg.aperio.pap.service.storage;

/**
 * Exception which will be thrown if any problem occurs during transformation of
 * project files.
 */
@SuppressWarnings("serial")
public class TransformationException extends Exception {

    /**
     * Constructor.
     *
     * @param message  the reason for the exception
     * @param throwable  the underlying exception
     */
    public TransformationException(String message, Exception throwable) {
        // The cause is typed as Exception, so an Error or other non-Exception Throwable cannot be
        // wrapped here.
        super(message, throwable);
    }
}
