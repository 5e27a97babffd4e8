/*
 * Immutable outcome of running one UpdateCommand: a status, the command, a localized message and
 * optional details, built only through the static factories. Each factory takes its message from
 * the command's own localized message getters, or from the exception for incompatible commands.
 * The one mutable field is an attached firmware upgrade plan, which CommandResultSet uses to find
 * a result to mark as failed. Equality depends only on the command, so two results for the same
 * command count as duplicates whatever their status.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.core.exception.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.icons.StatusColor;
import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradePlan;

import javax.swing.Icon;
import java.util.Objects;

public final class CommandResult {

    private final Status status;
    private final UpdateCommand command;
    private final String message;
    private final String details;
    /**
     * The only non-final field; it stays null until setProgressListener is called, and
     * CommandResultSet treats null as "no progress".
     */
    private FirmwareUpgradePlan progressListener;

    private CommandResult(Status status, UpdateCommand command, String message) {
        // Details default to an empty string, so hasDetails is false for every result built
        // without explicit details.
        this(status, command, message, "");
    }

    private CommandResult(Status status, UpdateCommand command, String message, String details) {
        this.status = status;
        this.command = command;
        this.message = message;
        this.details = details;
    }

    public static CommandResult success(UpdateCommand command) {
        return new CommandResult(Status.SUCCESS, command, command.getSuccessMessage());
    }

    public static CommandResult failure(UpdateCommand command) {
        return new CommandResult(Status.FAILURE, command, command.getFailureMessage());
    }

    public static CommandResult unknownCommand(UpdateCommand command) {
        return new CommandResult(Status.UNKNOWN_COMMAND, command, command.getUnknownMessage());
    }

    public static CommandResult incompatible(IncompatibleCommandException e) {
        // The command comes from the exception rather than a parameter, so the result matches
        // other results for that command in CommandResultSet.
        return new CommandResult(Status.INCOMPATIBLE_COMMAND, e.getCommand(), e.getLocalizedMessage(), e.getDetails());
    }

    public static CommandResult notRunWithMessage(String message) {
        // The command is null here, so under equals this result matches every other result whose
        // command is also null.
        return new CommandResult(Status.NOT_RUN, null, message);
    }

    public static CommandResult notRun(UpdateCommand command) {
        return new CommandResult(Status.NOT_RUN, command, command.getNotRunMessage());
    }

    public Status getStatus() {
        return status;
    }

    public UpdateCommand getCommand() {
        return command;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public boolean hasDetails() {
        return !details.isEmpty();
    }

    public FirmwareUpgradePlan getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(FirmwareUpgradePlan progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Each status pairs a message key with an icon color; the text is resolved on each getText
     * call, so it follows the locale current at that moment.
     */
    public enum Status {
        SUCCESS("command.status.success", StatusColor.STATUS_OK),
        FAILURE("command.status.failure", StatusColor.RED),
        INCOMPATIBLE_COMMAND("command.status.incompatible-command", StatusColor.YELLOW),
        UNKNOWN_COMMAND("command.status.unknown-command", StatusColor.YELLOW_CIRCLE),
        NOT_RUN("command.status.not-run", StatusColor.GRAY);

        private final String messageKey;
        private final StatusColor color;

        Status(String messageKey, StatusColor color) {
            this.messageKey = messageKey;
            this.color = color;
        }

        public Icon getIcon() {
            return color.getImage().toIcon();
        }

        public String getText() {
            return Messages.LocaleHolder.get(messageKey);
        }
    }

    /**
     * Status, message and details are ignored, and only the commands are compared.
     * CommandResultSet.add relies on this to find an earlier result for the same command.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommandResult) {
            return Objects.equals(this.command, ((CommandResult) obj).command);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the command alone, matching equals; a null command hashes to 0.
        return Objects.hashCode(command);
    }
}
