/*
 * Records the outcome of one UpdateCommand: a Status, the command, a localized message, optional
 * details and a settable FirmwareUpgradePlan target. Each static factory fixes the status and
 * takes the matching message from the command, or from the exception for incompatible commands, so
 * callers never build the text themselves. Equality and hash code come from the command alone, so
 * results for the same command compare equal whatever their status, message or target.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.icon.StatusIconType;
import com.assaabloy.stg.aperio.pap.error.exception.IncompatibleCommandException;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;

import javax.swing.Icon;
import java.util.Objects;

public final class CommandResult {

    /**
     * Each constant pairs a translation key with a status icon, and both are resolved on every
     * call, so the text follows the translator's current language.
     */
    public enum Status {
        SUCCESS("command.status.success", StatusIconType.STATUS_OK),
        FAILURE("command.status.failure", StatusIconType.RED),
        INCOMPATIBLE_COMMAND("command.status.incompatible-command", StatusIconType.YELLOW),
        UNKNOWN_COMMAND("command.status.unknown-command", StatusIconType.YELLOW_CIRCLE),
        NOT_RUN("command.status.not-run", StatusIconType.GRAY);

        private final String messageKey;
        private final StatusIconType statusIcon;

        Status(String messageKey, StatusIconType statusIcon) {
            this.messageKey = messageKey;
            this.statusIcon = statusIcon;
        }

        public Icon getIcon() {
            return statusIcon.getIcon().toIcon();
        }

        public String getLocalizedMessage() {
            return ResourceBundlePAP.TRANSLATOR.translate(messageKey);
        }
    }

    private final Status status;
    private final UpdateCommand command;
    private final String message;
    private final String details;
    /**
     * Only mutable field; it is set after construction and takes no part in equals or hashCode.
     */
    private FirmwareUpgradePlan target;

    private CommandResult(Status status, UpdateCommand command, String message) {
        // Details default to the empty string, which hasDetails needs because it calls isEmpty on
        // the field.
        this(status, command, message, "");
    }

    private CommandResult(Status status, UpdateCommand command, String message, String details) {
        this.status = status;
        this.command = command;
        this.message = message;
        this.details = details;
    }

    public static CommandResult success(UpdateCommand command) {
        // The command must be non-null here and in failure, unknownCommand and notRun, since its
        // message getter is called at once.
        return new CommandResult(CommandResult.Status.SUCCESS, command, command.getSuccessMessage());
    }

    public static CommandResult failure(UpdateCommand command) {
        return new CommandResult(CommandResult.Status.FAILURE, command, command.getFailureMessage());
    }

    public static CommandResult unknownCommand(UpdateCommand command) {
        return new CommandResult(CommandResult.Status.UNKNOWN_COMMAND, command, command.getUnknownCommandMessage());
    }

    public static CommandResult incompatibleCommand(IncompatibleCommandException exc) {
        return new CommandResult(CommandResult.Status.INCOMPATIBLE_COMMAND, exc.getCommand(), exc.getLocalizedMessage(), exc.getDetailMessage());
    }

    /**
     * This result has no command, so getCommand returns null, and under equals every such result
     * equals every other result with a null command.
     */
    public static CommandResult notRunWithMessage(String message) {
        return new CommandResult(CommandResult.Status.NOT_RUN, null, message);
    }

    public static CommandResult notRun(UpdateCommand command) {
        return new CommandResult(CommandResult.Status.NOT_RUN, command, command.getNotRunMessage());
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

    /**
     * Only the command is compared, so success(c) and failure(c) are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CommandResult) {
            return Objects.equals(command, ((CommandResult)o).command);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(command);
    }

    public FirmwareUpgradePlan getTarget() {
        return target;
    }

    public void setTarget(FirmwareUpgradePlan target) {
        this.target = target;
    }
}
