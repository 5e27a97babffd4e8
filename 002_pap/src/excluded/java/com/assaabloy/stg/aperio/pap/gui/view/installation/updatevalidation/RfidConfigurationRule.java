/*
 * Checks that an update which brings in an RFID technology other than the one the device's com hub
 * is configured for also carries the full card-setup and key command pair for that technology. The
 * rule acts only when the device has a com hub whose RF interface firmware supports
 * SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES; otherwise it passes. The configured technology comes
 * from the hub's paired-lock types, each command's technology comes from CredentialConfigMap, and
 * the pair test uses a list of required command classes for each technology.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.CredentialConfigMap;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.AbstractUpdateOfflineCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.desfire.UpdateOfflineDesfireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaamifareclassic.UpdateSoaaMifareClassicKeyCommand;

import java.util.Arrays;
import java.util.Collection;

/**
 * The current implementation of this rule defaults to a valid state in case of any unknown technology.
 */
public class RfidConfigurationRule implements ValidationRule {

    @Override
    public ValidationResult check(Collection<? extends UpdateCommand> commands, Device device) {
        if (ComHubUtils.hasComHub(device)) {
            ComHub comHub = ComHubUtils.comHubOf(device);

            if (FirmwareFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isSupported(comHub.getRfIfcVersion())) {
                // Takes the first type reported by the hub's paired locks; that list must not be
                // empty, since get(0) would throw IndexOutOfBoundsException.
                ApCmdExtendedRfidConfigurations.RfidTechnology configured = rfidTypeOf(comHub);

                for (UpdateCommand command : commands) {
                    // The first offline command found ends the loop: the result for its related
                    // commands is returned, and commands after it are not checked.
                    if (command instanceof AbstractUpdateOfflineCommand) {
                        return check(((AbstractUpdateOfflineCommand)command).getRelatedCommands(), device);
                    }

                    ApCmdExtendedRfidConfigurations.RfidTechnology commandType = rfidTypeOf(command.getClass());
                    // NONE marks commands with no RFID technology, and the configured technology
                    // needs no pair, so both are passed over; the first command of any other
                    // technology decides the whole result.
                    if (commandType != ApCmdExtendedRfidConfigurations.RfidTechnology.NONE && commandType != configured) {
                        // Example: a hub configured for OFFLINE_STD_CLASSIC and commands holding
                        // only UpdateOfflineDesfireKeyCommand; if CredentialConfigMap maps that
                        // command to OFFLINE_STD_DESFIRE, the missing card setup command gives
                        // INCOMPLETE_CONFIGURATION.
                        if (isMissingPairFor(commands, commandType)) {
                            return ValidationResult.INCOMPLETE_CONFIGURATION;
                        } else {
                            return ValidationResult.VALID_CONFIGURATION;
                        }
                    }
                }
            }
        }
        // Reached with no com hub, unsupported firmware, an empty collection, or no command of
        // another technology.
        return ValidationResult.VALID_CONFIGURATION;
    }

    private static boolean isMissingPairFor(Collection<? extends UpdateCommand> commands,
                                            ApCmdExtendedRfidConfigurations.RfidTechnology type) {
        switch (type) {
            case OFFLINE_STD_DESFIRE:
                return lacksOfflineDesfireCommands(commands);
            case OFFLINE_STD_CLASSIC:
                return lacksOfflineMifareCommands(commands);
            case OFFLINE_MIFARE_CLASSIC_SOAA:
                return lacksSoaaMifareClassicCommands(commands);
            case OFFLINE_MIFARE_DESFIRE_SOAA:
                return lacksSoaaDesfireCommands(commands);
            // Any technology without a listed pair counts as complete.
            default:
                return false;
        }
    }

    private static ApCmdExtendedRfidConfigurations.RfidTechnology rfidTypeOf(Class<? extends UpdateCommand> commandClass) {
        return CredentialConfigMap.getConfig(commandClass);
    }

    private static ApCmdExtendedRfidConfigurations.RfidTechnology rfidTypeOf(LockDevice hub) {
        return hub.getPairedLocks().getTypes().get(0);
    }

    private static boolean hasMissingCommand(Collection<? extends UpdateCommand> commands, Iterable<Class<? extends UpdateCommand>> commandClasses) {
        for (Class<? extends UpdateCommand> commandClass : commandClasses) {
            // Matches exact classes with equals, so a subclass of a required command does not
            // count; a single absent class is enough to report the pair as missing.
            if (commands.stream().noneMatch(c -> c.getClass().equals(commandClass))) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksOfflineMifareCommands(Collection<? extends UpdateCommand> commands) {
        // Each technology needs both its card setup command and its key command; the order in this
        // list only changes which absence is found first, not the result.
        return hasMissingCommand(commands, Arrays.asList(
            UpdateOfflineMifareCardSetupCommand.class,
            UpdateOfflineMifareKeyCommand.class));
    }

    private static boolean lacksOfflineDesfireCommands(Collection<? extends UpdateCommand> commands) {
        return hasMissingCommand(commands, Arrays.asList(
            UpdateOfflineDesfireCardSetupCommand.class,
            UpdateOfflineDesfireKeyCommand.class));
    }

    private static boolean lacksSoaaMifareClassicCommands(Collection<? extends UpdateCommand> commands) {
        return hasMissingCommand(commands, Arrays.asList(
            UpdateSoaaMifareClassicCardSetupCommand.class,
            UpdateSoaaMifareClassicKeyCommand.class
        ));
    }

    private static boolean lacksSoaaDesfireCommands(Collection<? extends UpdateCommand> commands) {
        return hasMissingCommand(commands, Arrays.asList(
            UpdateSoaaDesFireCardSetupCommand.class,
            UpdateSoaaDesFireKeyCommand.class
        ));
    }
}
