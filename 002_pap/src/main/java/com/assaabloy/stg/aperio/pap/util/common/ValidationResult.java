/*
 * Immutable outcome of a validation: success carries no exception, while failure keeps the
 * exception that caused it for callers to show or log.
 */
package com.assaabloy.stg.aperio.pap.util.common;

import java.util.Objects;
import java.util.Optional;

public class ValidationResult {

    private final Exception exception;
    private final boolean valid;

    private ValidationResult(Exception exception, boolean valid) {
        this.exception = exception;
        this.valid = valid;
    }

    public static ValidationResult failure(Exception exception) {
        return new ValidationResult(exception, false);
    }

    public static ValidationResult success() {
        return new ValidationResult(null, true);
    }

    /**
     * Empty on success, and also on failure when the exception's message is null.
     */
    public Optional<String> getMessage() {
        if (Objects.nonNull(exception)) {
            return Optional.ofNullable(exception.getMessage());
        }
        return Optional.empty();
    }

    public Exception getException() {
        return exception;
    }

    public boolean isValid() {
        return valid;
    }

}
