package com.assaabloy.stg.aperio.pap.gui.util;

/**
 * Convenience methods to produce common {@link Exception}s.
 */
public final class Exceptions {

    private Exceptions() {}

    /**
     * Wraps an {@link Exception} in an {@link IllegalArgumentException}.
     * @param cause the {@link Exception}.
     * @return an {@link IllegalArgumentException} wrapping the provided exception.
     */
    public static RuntimeException wrap(Exception cause) {
        // Both wrap variants return IllegalArgumentException even though the declared type is only
        // RuntimeException.
        return new IllegalArgumentException(cause);
    }

    /**
     * Wraps an {@link Exception} in an {@link IllegalArgumentException} while also adding a custom {@link String} message.
     * @param message the message to associate with the {@link Exception} wrapping the provided {@code cause}.
     * @param cause the exception which caused the {@link IllegalArgumentException}.
     * @return an {@link IllegalArgumentException} wrapping the provided {@code cause}.
     */
    public static RuntimeException wrapWithMessage(String message, Exception cause) {
        return new IllegalArgumentException(message, cause);
    }

    /**
     * Creates an {@link UnsupportedOperationException}.
     * @return an {@link UnsupportedOperationException}.
     */
    public static UnsupportedOperationException unsupportedOperation() {
        return new UnsupportedOperationException("Operation not supported");
    }

    /**
     * Creates an {@link IllegalArgumentException} with a provided message.
     * @param message the {@link String} message to associate with the exception.
     * @return an {@link IllegalArgumentException}.
     */
    public static RuntimeException illegalArgument(String message) {
        return new IllegalArgumentException(message);
    }

    /**
     * Produces an {@link IllegalArgumentException} telling that the {@code column} parameter is wrong.
     * @param column the invalid column index.
     * @return an {@link IllegalArgumentException}.
     */
    public static RuntimeException invalidColumn(int column) {
        // For example, a column of 7 gives the message "Invalid column: 7".
        return illegalArgument("Invalid column: " + column);
    }
}
