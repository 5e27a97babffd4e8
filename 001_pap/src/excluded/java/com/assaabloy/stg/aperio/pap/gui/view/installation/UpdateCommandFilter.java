/*
 * Static helpers that trim update command lists to what a device supports. filterRfidCommands
 * first changes the given offline commands in place, removing their nested extended RFID
 * configuration command when the device's RFID setup is not writable. It then returns a new list
 * without top-level extended RFID commands for such devices. filterDoorInfoCommands chooses
 * door-info command kinds for offline locks based on the lock's supported commands and its
 * extended SOAA feature.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedRfidConfigurationsCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class UpdateCommandFilter {

    private UpdateCommandFilter() {
    }

    public static List<UpdateCommand> filterRfidCommands(Collection<UpdateCommand> commands, DeviceInfo device) {
        removeUnsupported(commands, device);
        // For a device with writable RFID setup, every command passes. Otherwise, extended RFID
        // configuration commands are dropped. The result is always a new list.
        return commands.stream().filter(command -> !isExtendedRfidCommand(command) || isRfidWritable(device))
                .collect(Collectors.toList());
    }

    /**
     * For offline locks, keeps door info commands only when the lock does not support the first offline command
     * and they match the lock's extended SOAA door info feature; other commands are always kept.
     */
    public static List<UpdateCommand> filterDoorInfoCommands(List<UpdateCommand> commands, DeviceInfo device) {
        // A device that is not an offline lock gets the same list instance back, not a copy.
        if (device instanceof OfflineLock) {
            OfflineLock lock = ((OfflineLock) device);
            // The offline lock is cast to ExtendedDeviceInfo, because the support check needs its
            // RFID configurations.
            boolean auditTrailFilter = hasUnsupportedOfflineCommand(commands, (ExtendedDeviceInfo) lock);
            boolean extendedSoaaFilter = lock.hasFeature(AperioFeature.EXTENDED_SOAA_DOOR_INFO);
            List<UpdateCommand> result = new ArrayList<>();
            for (UpdateCommand command : commands) {
                addIfApplicable(result, command, extendedSoaaFilter, auditTrailFilter);
            }
            return result;
        }
        return commands;
    }

    private static void addIfApplicable(Collection<UpdateCommand> result, UpdateCommand command,
            boolean extendedSoaaFilter, boolean auditTrailFilter) {
        // Example: with auditTrailFilter true and extendedSoaaFilter false, door info and SOAA
        // door info commands are kept and extended SOAA commands are dropped. With
        // auditTrailFilter false, all three door-info kinds are dropped. Non-door-info commands
        // are always kept.
        if (!isAnyDoorInfoCommand(command)) {
            result.add(command);
        }
        if (isDoorInfoCommand(command) && auditTrailFilter) {
            result.add(command);
        }
        if (isSoaaDoorInfoCommand(command) && !extendedSoaaFilter && auditTrailFilter) {
            result.add(command);
        }
        if (isExtendedSoaaCommand(command) && extendedSoaaFilter && auditTrailFilter) {
            result.add(command);
        }
    }

    private static boolean isExtendedRfidCommand(UpdateCommand command) {
        return command instanceof UpdateExtendedRfidConfigurationsCommand;
    }

    private static boolean isOfflineCommand(UpdateCommand command) {
        return command instanceof AbstractUpdateOfflineCommand;
    }

    private static boolean isAnyDoorInfoCommand(UpdateCommand command) {
        return isDoorInfoCommand(command) || isSoaaDoorInfoCommand(command) || isExtendedSoaaCommand(command);
    }

    private static boolean isDoorInfoCommand(UpdateCommand command) {
        return command instanceof UpdateDoorInfoCommand;
    }

    private static boolean isSoaaDoorInfoCommand(UpdateCommand command) {
        return command instanceof UpdateSoaaDoorInfoCommand;
    }

    private static boolean isExtendedSoaaCommand(UpdateCommand command) {
        return command instanceof UpdateExtendedSoaaDoorInfoCommand
                || command instanceof UpdateExtendedSoaaDoorIdCommand;
    }

    private static boolean isRfidWritable(DeviceInfo device) {
        return device.hasFeature(AperioFeature.CONFIGURED_RFID_TECHNOLOGIES_WRITABLE);
    }

    /**
     * Only the first offline command in iteration order decides the result: it is true when that
     * command's type is missing from the lock's supported commands. Later offline commands are not
     * checked. With no offline commands, the result is false.
     */
    private static boolean hasUnsupportedOfflineCommand(Iterable<UpdateCommand> result, ExtendedDeviceInfo lock) {
        for (UpdateCommand command : result) {
            if (isOfflineCommand(command)) {
                return isNotSupportedByLock(command, lock);
            }
        }
        return false;
    }

    private static boolean isNotSupportedByLock(UpdateCommand command, ExtendedDeviceInfo lock) {
        // The command's concrete class is mapped to a CommandType, which is then looked up in the
        // lock's supported command set.
        return !lock.getRfidConfigurations().getSupportedCommands().contains(CommandType.fromClass(command.getClass()));
    }

    private static void removeUnsupported(Iterable<UpdateCommand> commands, DeviceInfo device) {
        // This changes nested commands inside each offline command; the collection itself keeps
        // the same elements.
        if (!isRfidWritable(device)) {
            commands.forEach(command -> {
                if (isOfflineCommand(command)) {
                    ((AbstractUpdateOfflineCommand) command).removeCommand(UpdateExtendedRfidConfigurationsCommand.class);
                }
            });
        }
    }

}
