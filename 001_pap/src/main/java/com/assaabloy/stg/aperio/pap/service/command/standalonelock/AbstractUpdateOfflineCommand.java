package com.assaabloy.stg.aperio.pap.service.command.standalonelock;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class contains the collection for all offline commands (lock commands).
 * 
 *
 */
public abstract class AbstractUpdateOfflineCommand extends AbstractOfflineCommand {

    /**
     * Only a capacity hint; more or fewer commands are accepted.
     */
    private static final int EXPECTED_NUMBER_OF_COMMANDS = 3;

    private final List<AbstractLockCommand> commands = new ArrayList<>(EXPECTED_NUMBER_OF_COMMANDS);

    /**
     * An empty argument list gives an empty composite whose execute does nothing; a null element
     * is stored and fails only when executed.
     */
    public AbstractUpdateOfflineCommand(AbstractLockCommand... commands) {
        this.commands.addAll(Arrays.asList(commands));
    }

    /**
     * @param command the command to be added to this UpdateCommand
     */
    public void addCommand(AbstractLockCommand command) {
        this.commands.add(command);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>Runs each contained command in order.</p>
     */
    @Override
    public void executeOfflineLock(OfflineLockSession session) throws ServiceException {
        // Commands run in insertion order; if one throws, the rest are not executed.
        for (AbstractLockCommand command : commands) {
            command.executeLock(session);
        }
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // Groups are concatenated in command order, and duplicates across commands are kept.
        List<ValuePairProvider> messageGroups = new ArrayList<>(EXPECTED_NUMBER_OF_COMMANDS);
        for (AbstractLockCommand command : commands) {
            messageGroups.addAll(command.getExtendedDescription());
        }
        return messageGroups;
    }

    /**
     * Remove all commands whose class is exactly the commandType
     * 
     * @param commandType the command type to search for
     */
    public void removeCommand(Class<? extends UpdateCommand> commandType) {
        // Matches the exact runtime class, so subclasses of commandType are not removed.
        commands.removeIf(command -> command.getClass().equals(commandType));
    }

    /**
     * @return unmodifiable list of internal commands
     */
    public List<AbstractLockCommand> getCommands() {
        // A read-only view: later addCommand or removeCommand calls show through it.
        return Collections.unmodifiableList(commands);
    }
}
