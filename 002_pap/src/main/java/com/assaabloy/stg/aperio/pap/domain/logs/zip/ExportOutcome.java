/*
 * Immutable record of one exported file: its name, kept as the message, and whether writing it
 * succeeded.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.zip;

public final class ExportOutcome {
    private final String message;
    private final boolean success;

    private ExportOutcome(String message, boolean success) {
        this.message = message;
        this.success = success;
    }

    /**
     * The file name becomes the message text.
     */
    public static ExportOutcome success(String fileName) {
        return new ExportOutcome(fileName, true);
    }

    public static ExportOutcome failure(String fileName) {
        return new ExportOutcome(fileName, false);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ExportOutcome)) return false;

        ExportOutcome other = (ExportOutcome) obj;
        // Equality and hash use the name only, so a success and a failure for the same file
        // compare equal; ExportResults.containsEntry checks the flag separately.
        return getMessage().equals(other.getMessage());
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }
}
