/*
 * Immutable outcome of one command: a Status, the command, a translated message and translated
 * details. Each factory fixes the status and takes its message from the command's matching
 * translated-message method. The incompatible case differs: it takes the command, the localized
 * message and the details from the IncompatibleCommandException. Equality and hash code depend
 * only on the command, so results with different statuses for equal commands are equal, which is
 * how UpdateCommandResultCollection finds the earlier result to replace.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.exception.service.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.util.image.StatusIcons;

import javax.swing.Icon;

import static com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP.TRANSLATOR;

public final class UpdateCommandResult {

    /**
     * Each status pairs a description translation key with the icon shown for it; translation
     * happens on each call, not at construction.
     */
    public enum Status {
        SUCCESS("command.status.success", StatusIcons.STATUS_OK),
        FAILURE("command.status.failure", StatusIcons.RED),
        INCOMPATIBLE_COMMAND("command.status.incompatible-command", StatusIcons.YELLOW),
        UNKNOWN_COMMAND("command.status.unknown-command", StatusIcons.YELLOW_CIRCLE),
        NOT_RUN("command.status.not-run", StatusIcons.GRAY);

        private final String descriptionTranslationKey;
        private final StatusIcons icon;

        Status(String descriptionTranslationKey, StatusIcons icon) {
            this.descriptionTranslationKey = descriptionTranslationKey;
            this.icon = icon;
        }

        /**
         * Returns the medium-sized image of the status icon.
         */
        public Icon getIcon() {
            return icon.getIcon().getMediumImage();
        }

        public String getTranslatedDescription() {
            return TRANSLATOR.translate(descriptionTranslationKey);
        }
    }

    private final Status status;
    private final UpdateCommand updateCommand;
    private final String translatedMessage;
    private final String translatedDetails;

    public static UpdateCommandResult createSuccessResult(UpdateCommand updateCommand) {
        return new UpdateCommandResult(Status.SUCCESS, updateCommand, updateCommand.getTranslatedSuccessMessage());
    }

    public static UpdateCommandResult createFailureResult(UpdateCommand updateComand) {
        return new UpdateCommandResult(Status.FAILURE, updateComand, updateComand.getTranslatedFailureMessage());
    }

    public static UpdateCommandResult createUnknownCommandResult(UpdateCommand updateComand) {
        return new UpdateCommandResult(Status.UNKNOWN_COMMAND, updateComand, updateComand.getTranslatedUnknownCommandMessage());
    }

    public static UpdateCommandResult createIncompatibleCommandResult(IncompatibleCommandException exception) {
        return new UpdateCommandResult(Status.INCOMPATIBLE_COMMAND, exception.getUpdateCommand(), exception.getLocalizedMessage(), exception.getDetails());
    }

    public static UpdateCommandResult createNotRunResult(UpdateCommand updateComand) {
        return new UpdateCommandResult(Status.NOT_RUN, updateComand, updateComand.getTranslatedNotRunMessage());
    }

    /**
     * Details default to an empty string, so only incompatible-command results can report
     * hasTranslatedDetails as true.
     */
    private UpdateCommandResult(Status status, UpdateCommand updateComand, String translatedMessage) {
        this(status, updateComand, translatedMessage, "");
    }

    private UpdateCommandResult(Status status, UpdateCommand updateComand, String translatedMessage, String translatedDetails) {
        this.status = status;
        this.updateCommand = updateComand;
        this.translatedMessage = translatedMessage;
        this.translatedDetails = translatedDetails;
    }

    public Status getStatus() {
        return status;
    }

    public UpdateCommand getUpdateCommand() {
        return updateCommand;
    }

    public String getTranslatedMessage() {
        return translatedMessage;
    }

    public String getTranslatedDetails() {
        return translatedDetails;
    }

    /**
     * True only when the details text has at least one character.
     */
    public boolean hasTranslatedDetails() {
        return !translatedDetails.isEmpty();
    }

    /**
     * Compares only the wrapped commands. A SUCCESS and a FAILURE result for equal commands are
     * therefore equal and share a hash code.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UpdateCommandResult) {
            return updateCommand.equals(((UpdateCommandResult) obj).updateCommand);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return updateCommand.hashCode();
    }

}
