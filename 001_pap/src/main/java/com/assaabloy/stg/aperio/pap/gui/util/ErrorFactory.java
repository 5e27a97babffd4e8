/*
 * Static factory of unchecked exceptions. Each method only builds and returns a new
 * IllegalArgumentException, IllegalStateException or UnsupportedOperationException, so the caller
 * writes throw ErrorFactory.create(...) and the throw stays visible at the call site.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

/**
 * Creates the unchecked exceptions thrown on values the code does not expect: the caller throws
 * what it gets.
 */
public final class ErrorFactory {

    private ErrorFactory() {}

    public static IllegalArgumentException create() {
        return new IllegalArgumentException();
    }

    public static IllegalArgumentException create(Object value) {
        // String.valueOf turns a null value into the text null rather than failing, so any value,
        // null included, becomes the message.
        return new IllegalArgumentException(String.valueOf(value));
    }

    public static IllegalArgumentException create(String message, Throwable cause) {
        return new IllegalArgumentException(message, cause);
    }

    public static IllegalArgumentException createException(String message) {
        return new IllegalArgumentException(message);
    }

    public static IllegalStateException internalError(String message) {
        return new IllegalStateException(message);
    }

    public static IllegalStateException internalError(String message, Throwable cause) {
        return new IllegalStateException(message, cause);
    }

    public static UnsupportedOperationException notSupported() {
        return new UnsupportedOperationException();
    }

    public static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException();
    }

    /**
     * The column number goes into the message, e.g. invalidColumn(7) gives Invalid column: 7;
     * unsupportedColumn differs only in its text.
     */
    public static IllegalArgumentException invalidColumn(int column) {
        return new IllegalArgumentException("Invalid column: " + column);
    }

    public static IllegalArgumentException unsupportedColumn(int column) {
        return new IllegalArgumentException("Unsupported column: " + column);
    }
}
