package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A batch of UpdateCommands:
 * <ul>
 * <li>keyed commands hold at most one instance per class of command</li>
 * <li>unkeyed commands are kept as a set</li>
 * </ul>
 */
public class UpdateCommandBatch {

    private final boolean full;

    /**
     * The LinkedHashMap keeps first-insertion order per class; putting the same class again
     * replaces the command but keeps its position.
     */
    private final Map<Class<? extends UpdateCommand>, UpdateCommand> commandsByClass = new LinkedHashMap<>();

    /**
     * The HashSet drops commands that are equal to one already added.
     */
    private final Collection<UpdateCommand> unkeyedCommands = new HashSet<>();

    private UpdateCommandBatch(boolean full) {
        this.full = full;
    }


    public static UpdateCommandBatch createDefault() {
        return new UpdateCommandBatch(false);
    }

    public static UpdateCommandBatch createFull() {
        return new UpdateCommandBatch(true);
    }


    public void putCommand(UpdateCommand updateCommand) {
        // Keyed by runtime class, so a later command of the same class replaces the earlier one.
        commandsByClass.put(updateCommand.getClass(), updateCommand);
    }

    public void addCommand(UpdateCommand updateCommand) {
        unkeyedCommands.add(updateCommand);
    }

    public void putAll(Iterable<UpdateCommand> commands) {
        commands.forEach(this::putCommand);
    }

    public void addAll(Iterable<UpdateCommand> commands) {
        commands.forEach(this::addCommand);
    }


    public List<UpdateCommand> getCommands() {
        ArrayList<UpdateCommand> result = new ArrayList<>(commandsByClass.values());
        result.addAll(unkeyedCommands);
        // Sorted by category; the sort is stable, so keyed commands keep map order within a
        // category, while unkeyed ones follow set iteration order.
        result.sort(Comparator.comparing(UpdateCommand::getCategory));
        return result;
    }


    public boolean hasCommands() {
        return !commandsByClass.isEmpty() || !unkeyedCommands.isEmpty();
    }


    /**
     * Removes only keyed commands; unkeyed commands of that class stay in the batch.
     */
    public void removeCommand(Class<? extends UpdateCommand> commandClass) {
        commandsByClass.remove(commandClass);
    }

    /**
     * Clears only the unkeyed commands; keyed ones remain.
     */
    public void clearCommands() {
        unkeyedCommands.clear();
    }


    /**
     * True when any keyed or unkeyed command reports isLockRequired.
     */
    public boolean hasGlobalCommand() {
        return anyMatch2(UpdateCommand::isLockRequired);
    }


    /** Any of the commands matching the predicate. */
    private boolean anyMatch2(Predicate<UpdateCommand> predicate) {
        return commandsByClass.values().stream().anyMatch(predicate)
                || unkeyedCommands.stream().anyMatch(predicate);
    }


    /** Any of the commands applying to the device. */
    public boolean hasCommandFor(Device d) {
        return anyMatch2(c -> c.isApplicableTo(d));
    }


    /**
     * Returns true if this batch is created for a full update or false if it is created for a regular update.
     */
    public boolean isFull() {
        return full;
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
