/*
 * Stream helpers for update commands wrapped in UpdateMultipleRfidCommand: they find the wrappers,
 * unwrap their inner RFID lock commands, and filter or count those by kind. Each method builds a
 * new list and leaves the given collection unchanged; commands that are not wrappers are ignored.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MultipleRfidCommands {

    private MultipleRfidCommands() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Unwraps first, then keeps the inner commands that are CredentialAware, are not a
     * DisableRfidCommand and report isExtended; wrappers around anything else are skipped.
     */
    public static List<CredentialAware> getEnabledRfidCommands(Collection<UpdateCommand> commands) {
        return getMultipleRfidLockCommands(commands).stream()
            .filter(CredentialAware.class::isInstance)
            .filter(cmd -> !(cmd instanceof DisableRfidCommand))
            .map(CredentialAware.class::cast)
            .filter(CredentialAware::isExtended)
            .collect(Collectors.toList());
    }

    /**
     * True as soon as one wrapper is found; false for an empty collection.
     */
    public static boolean hasMultipleRfid(Collection<UpdateCommand> commands) {
        return commands.stream().anyMatch(UpdateMultipleRfidCommand.class::isInstance);
    }

    /**
     * Returns the inner commands in input order, one for each wrapper, not the wrappers
     * themselves.
     */
    public static List<AbstractLockCommand> getMultipleRfidLockCommands(Collection<UpdateCommand> commands) {
        return commands.stream()
            .filter(UpdateMultipleRfidCommand.class::isInstance)
            .map(UpdateMultipleRfidCommand.class::cast)
            .map(UpdateMultipleRfidCommand::getRfidCommand)
            .collect(Collectors.toList());
    }

    /**
     * Get all {@link UpdateMultipleRfidCommand} from the given list whose RFID command is {@link CredentialAware}
     * and matches the given type of credential.
     * @param commands the commands to be filtered
     * @param type the type to match
     * @return a list of {@link UpdateMultipleRfidCommand} whose RFID command matches the given type
     */
    public static List<UpdateMultipleRfidCommand> getCommandsOfType(Collection<UpdateCommand> commands,
                                                                    CredentialConfig type) {
        // Compares types with ==, so only the identical CredentialConfig value matches; inner
        // commands that are not CredentialAware never match.
        return commands.stream()
            .filter(UpdateMultipleRfidCommand.class::isInstance)
            .map(UpdateMultipleRfidCommand.class::cast)
            .filter(c -> c.getRfidCommand() instanceof CredentialAware)
            .filter(c -> ((CredentialAware)c.getRfidCommand()).getCredentialType() == type)
            .collect(Collectors.toList());
    }

    /**
     * Returns the wrappers themselves, not their inner commands, for each wrapper whose inner
     * command is a DisableRfidCommand.
     */
    public static List<UpdateMultipleRfidCommand> getDisableRfidCommands(Collection<UpdateCommand> commands) {
        return commands.stream()
            .filter(UpdateMultipleRfidCommand.class::isInstance)
            .map(UpdateMultipleRfidCommand.class::cast)
            .filter(c -> c.getRfidCommand() instanceof DisableRfidCommand)
            .collect(Collectors.toList());
    }

    public static Map<CredentialConfig, Long> countByTechnology(List<CredentialAware> list) {
        // Example: credential types A, A, B give {A=2, B=1}; a type that does not occur has no key
        // rather than a zero count.
        return list.stream().collect(Collectors.groupingBy(CredentialAware::getCredentialType, Collectors.counting()));
    }

    public static List<UpdateCommand> getMultipleRfidCommands(Collection<UpdateCommand> commands) {
        // Unlike getMultipleRfidLockCommands, this returns the wrappers, typed as UpdateCommand,
        // which lets MultipleRfidCollapseRule pass them to removeAll on its input.
        return commands.stream().filter(UpdateMultipleRfidCommand.class::isInstance).collect(Collectors.toList());
    }

    public static Collection<AbstractLockCommand> withoutDisableRfid(Collection<AbstractLockCommand> commands) {
        return commands.stream().filter(cmd -> !(cmd instanceof DisableRfidCommand)).collect(Collectors.toList());
    }
}
