/*
 * Adds default follow-up commands to a list of lock update commands. For an offline lock, when the
 * list carries a command tied to an RFID configuration that the lock does not have configured,
 * door information commands with unknown values are appended, shaped by whether that configuration
 * is standard or SOAA and by the lock's firmware. For an online lock with an enabled credential
 * cache, a random UID confirmation command is appended. Both public methods change the given list
 * in place, skip work already present, and return that same list.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations.RfidConfigurationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.ConfCredCacheRandomUidCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.CommandRfidConfigurations;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OfflineDoorInfoCommands {
    private OfflineDoorInfoCommands() {/*Intentionally empty*/}

    public static List<UpdateCommand> addDoorInfoCommands(List<UpdateCommand> commands, DeviceInfo deviceInfo) {
        // An existing door info command of any of the four kinds blocks the addition, so calling
        // this again on the same list adds nothing more.
        if (deviceInfo instanceof OfflineLock && !hasDoorInfoCommand(commands)) {
            OfflineLock lock = ((OfflineLock) deviceInfo);
            // The first command whose class maps to a configuration other than NONE decides the
            // type, so the order of the list matters.
            RfidConfigurationType type = findRfidConfiguration(commands);
            // Example: the list maps to OFFLINE_STD_CLASSIC and the lock has only
            // OFFLINE_STD_DESFIRE configured, so one UpdateDoorInfoCommand with two UNKNOWN values
            // is added. Nothing is added when the type is NONE, when the lock has nothing
            // configured, or when the type is already configured.
            if (isRfidTypeUnsupported(type, lock)) {
                // The lock's firmware version decides between the plain and the extended SOAA door
                // info.
                commands.addAll(createDoorInfoCommands(type, deviceInfo.getRfIfcVersion()));
            }
        }

        return commands;
    }

    public static List<UpdateCommand> addRandomUidConfirmCommand(List<UpdateCommand> commands, DeviceInfo deviceInfo) {
        if (deviceInfo instanceof OnlineLock) {
            OnlineLock lock = ((OnlineLock) deviceInfo);
            // Without firmware support for random UID confirmation the list is left unchanged.
            if (lock.supports(AperioFeature.CRED_CACHE_CONFIRM_RANDOM_UID)) {
                // Requires a cache command that actually turns the cache on, and skips when a
                // confirmation command is already in the list.
                if (hasCredentialCacheCommand(commands) && !hasRandomUidConfirmCommand(commands)) {
                    commands.add(new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(ConfCredCacheRandomUidCheck.ENABLED));
                }
            }
        }
        return commands;
    }

    private static boolean hasCredentialCacheCommand(List<UpdateCommand> commands) {
        // True as soon as any command passes isCredentialCacheEnabled; an empty list gives false.
        return commands.stream().anyMatch(OfflineDoorInfoCommands::isCredentialCacheEnabled);
    }

    private static boolean hasRandomUidConfirmCommand(List<UpdateCommand> commands) {
        return commands.stream().anyMatch(OfflineDoorInfoCommands::isRandomUidConfirmCommand);
    }

    private static boolean hasDoorInfoCommand(List<UpdateCommand> commands) {
        return commands.stream().anyMatch(OfflineDoorInfoCommands::isDoorInfoCommand);
    }

    private static RfidConfigurationType findRfidConfiguration(List<UpdateCommand> commands) {
        for (UpdateCommand command : commands) {
            RfidConfigurationType type = CommandRfidConfigurations.forCommandClass(command.getClass());
            if (type != RfidConfigurationType.NONE) {
                return type;
            }
        }
        return RfidConfigurationType.NONE;
    }

    private static List<AbstractOfflineCommand> createDoorInfoCommands(RfidConfigurationType type, ApCmdRfIfcVersion version) {
        if (isStandardOfflineType(type)) {
            return Collections.singletonList(new UpdateDoorInfoCommand(new ApCmdDoorInfo(ApCmdU16.UNKNOWN, ApCmdU16.UNKNOWN)));
        } else if (isSoaaType(type)) {
            // Firmware with extended SOAA door info gets two commands, door info with defaults
            // plus a door id of UNKNOWN; older firmware gets a single SOAA door info holding
            // UNKNOWN and an empty set.
            if (version.accept(AperioFeature.EXTENDED_SOAA_DOOR_INFO)) {
                return Arrays.asList(
                        new UpdateExtendedSoaaDoorInfoCommand(ApCmdExtendedSoaaDoorInfo.DEFAULT),
                        new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(ApCmdU16.UNKNOWN))
                );
            }
            return Collections.singletonList(
                    new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(ApCmdU16.UNKNOWN, Collections.emptySet()))
            );
        } else {
            // Reached for any non-NONE type that is neither standard nor SOAA; addDoorInfoCommands
            // does not filter such types out, so the exception reaches its caller.
            throw new IllegalStateException("Unable to create Door Information for the rfid type: " + type);
        }
    }

    private static boolean isCredentialCacheEnabled(UpdateCommand command) {
        if (command instanceof UpdateConfCredentialCacheCommand) {
            // A static cache command counts only when enabled and the dynamic variant only when
            // dynamic; every other command gives false.
            return ((UpdateConfCredentialCacheCommand) command).isCacheEnabled();
        } else if (command instanceof UpdateConfCredentialCacheDynamicCommand) {
            return ((UpdateConfCredentialCacheDynamicCommand) command).isDynamic();
        }
        return false;
    }

    private static boolean isRandomUidConfirmCommand(UpdateCommand command) {
        return command instanceof UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;
    }

    private static boolean isDoorInfoCommand(UpdateCommand command) {
        return command instanceof UpdateDoorInfoCommand ||
                command instanceof UpdateSoaaDoorInfoCommand ||
                command instanceof UpdateExtendedSoaaDoorInfoCommand ||
                command instanceof UpdateExtendedSoaaDoorIdCommand;
    }

    private static boolean isSoaaType(RfidConfigurationType type) {
        return type == RfidConfigurationType.OFFLINE_MIFARE_CLASSIC_SOAA
                || type == RfidConfigurationType.OFFLINE_MIFARE_DESFIRE_SOAA;
    }

    private static boolean isStandardOfflineType(RfidConfigurationType type) {
        return type == RfidConfigurationType.OFFLINE_STD_CLASSIC || type == RfidConfigurationType.OFFLINE_STD_DESFIRE;
    }

    private static boolean isRfidTypeUnsupported(RfidConfigurationType type, ExtendedDeviceInfo device) {
        List<RfidConfigurationType> typeList = device.getRfidConfigurations().getConfigured();
        // An empty configured list yields false, so a lock reporting no configurations never
        // receives door info commands.
        return type != RfidConfigurationType.NONE && !typeList.isEmpty() && !typeList.contains(type);
    }
}
