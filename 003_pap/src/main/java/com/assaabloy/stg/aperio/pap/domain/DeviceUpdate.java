/*
 * Collects update commands for a device, at most one per concrete command class, and hands them
 * out ordered by send order. The flag fixed by the chosen factory tells callers whether associated
 * devices get the same update. Callers fill it with addCommand or addAllCommands, may drop a type
 * with removeCommand, query it with the has methods, then read the sorted list to send.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A DeviceUpdate is used when sending changes to a device or a device's associated devices.
 * The updateAssociatedDevices variable determines if all associated devices should be updated or not.
 */
public class DeviceUpdate {
	private final boolean updateAssociatedDevices;
	/**
	 * Keyed by each command's runtime class, so a second command of the same class replaces the
	 * first; the LinkedHashMap keeps the first insertion position, which decides ties when
	 * sorting.
	 */
	private final Map<Class<? extends UpdateCommand>, UpdateCommand> updateCommands = new LinkedHashMap<>();

	public static DeviceUpdate createForProvidedDeviceOnly() {
		return new DeviceUpdate(false);
	}

	public static DeviceUpdate createForProvidedAndAssociatedDevices() {
		return new DeviceUpdate(true);
	}

	private DeviceUpdate(boolean updateAssociatedDevices) {
		this.updateAssociatedDevices = updateAssociatedDevices;
	}

	public void addCommand(UpdateCommand command) {
		updateCommands.put(command.getClass(), command);
	}

	public void addAllCommands(List<UpdateCommand> commands) {
		commands.forEach(this::addCommand);
	}

	/**
	 * Returns a fresh list, so sorting or editing it leaves the stored commands untouched;
	 * Collections.sort is stable, so commands with equal send order stay in insertion order.
	 */
	public List<UpdateCommand> getAllUpdateCommandsSortedBySendOrder() {
		List<UpdateCommand> sortedUpdateCommands = new ArrayList<>(updateCommands.values());
		Collections.sort(sortedUpdateCommands, (command1, command2) -> command1.getSendOrder().compareTo(command2.getSendOrder()));
		return sortedUpdateCommands;
	}

	public boolean hasCommands() {
		return !updateCommands.isEmpty();
	}

	/**
	 * Only an exact class key is removed; a command whose class is a subclass of commandClass
	 * stays.
	 */
	public void removeCommand(Class<? extends UpdateCommand> commandClass) {
		updateCommands.remove(commandClass);
	}

	public boolean hasLockCommands() {
		return anyMatch(UpdateCommand::canHandleLock);
	}

	private boolean anyMatch(Predicate<UpdateCommand> predicate) {
		return updateCommands.values().stream().anyMatch(predicate);
	}

	public boolean hasComHubCommands(Device<?> device) {
		return anyMatch((command) -> command.canHandleComHub(device));
	}

    /**
     * If true, all associated devices should be updated, else only the provided device should be updated
     */
    public boolean isUpdateAssociatedDevices() {
        return updateAssociatedDevices;
    }

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
