/*
 * Checks, for offline locks whose RFID interface version supports configured RFID technologies,
 * that a batch of update commands is complete when it carries a technology other than the one the
 * lock reports as configured. The batch must then also hold the card-setup and key commands that
 * technology needs. validate walks the commands and descends into the nested commands of an
 * offline wrapper command. It hands the first mismatching technology to isMissingCommands, which
 * picks the pair of command classes for it and asks anyCommandMissing whether each class occurs.
 * Devices that are not offline locks, and locks without the feature, pass unchecked.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.service.command.CommandTechnologies;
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
 * ConfigurationCompletenessValidator ensures that the commands intended to be uploaded to the lock
 * are complete in the sense that necessary commands are available to configure the chosen technology.
 */
public class ConfigurationCompletenessValidator implements ConfigurationValidator {

    /**
     * The result is settled by the first command that decides it: either a wrapper command, or the
     * first command whose technology is neither NONE nor the lock's configured one. If no command
     * is either of these, including for an empty collection, the configuration is valid.
     */
    @Override
    public ValidationResult validate(Collection<? extends UpdateCommand> commands, DeviceInfo deviceInfo) {

        if(!(deviceInfo instanceof OfflineLock)) {
            return ValidationResult.VALID_CONFIGURATION;
        }

        // Only the first entry of the lock's configured technology list is compared with the
        // commands below.
        final OfflineLock lock = ((OfflineLock) deviceInfo);
        if(!AperioFeature.SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES.isAvailableFor(lock.getRfIfcVersion())) {
            return ValidationResult.VALID_CONFIGURATION;
        }

        // technology configured in the lock
        final ApCmdExtendedRfidConfigurations.RfidConfigurationType configured = getConfiguredTechnology(lock);

        for (UpdateCommand command : commands) {
            if(command instanceof AbstractUpdateOfflineCommand) {
                // The wrapper's nested commands are checked against the same device and their
                // result is returned at once, so commands later in this collection are not
                // examined.
                return validate(((AbstractUpdateOfflineCommand)command).getCommands(), deviceInfo);
            }
            // technology configured in the command
            final ApCmdExtendedRfidConfigurations.RfidConfigurationType configuredInCommand = getTechnology(command.getClass());
            // technology set up
            if (configuredInCommand != ApCmdExtendedRfidConfigurations.RfidConfigurationType.NONE &&
                    configuredInCommand != configured) {
                // technology mismatch
                if (isMissingCommands(commands, configuredInCommand)) {
                    // Completeness is judged over the whole collection, not just this command. For
                    // example, a lock configured for OFFLINE_STD_CLASSIC, given a command mapped
                    // to OFFLINE_STD_DESFIRE and an UpdateOfflineDesfireKeyCommand but no
                    // UpdateOfflineDesfireCardSetupCommand, gets this result.
                    return ValidationResult.INCOMPLETE_CONFIGURATION;
                }
                // Once one mismatching technology has both of its required commands, the rest of
                // the collection is not checked.
                return ValidationResult.VALID_CONFIGURATION;
            }
        }
        return ValidationResult.VALID_CONFIGURATION;
    }

    private static boolean isMissingCommands(
            Collection<? extends UpdateCommand> commands,
            ApCmdExtendedRfidConfigurations.RfidConfigurationType rfidTechnology) {
        // Each of the four offline technologies needs both its card-setup command and its key
        // command; any other technology falls through to false.
        switch (rfidTechnology) {
            case OFFLINE_STD_DESFIRE:
                return isStdDesfireSetupMissing(commands);
            case OFFLINE_STD_CLASSIC:
                return isStdClassicSetupMissing(commands);
            case OFFLINE_MIFARE_DESFIRE_SOAA:
                return isSoaaDesfireSetupMissing(commands);
            case OFFLINE_MIFARE_CLASSIC_SOAA:
                return isSoaaClassicSetupMissing(commands);
        }
        return false;
    }

    private static ApCmdExtendedRfidConfigurations.RfidConfigurationType getTechnology(Class<? extends UpdateCommand> updateCommand ) {
        return CommandTechnologies.getTechnology(updateCommand);
    }

    private static ApCmdExtendedRfidConfigurations.RfidConfigurationType getConfiguredTechnology(ExtendedDeviceInfo deviceInfo) {
        return deviceInfo.getRfidConfigurations().getConfigured().get(0);
    }

    /**
     * Matching uses exact class equality, so a subclass of a required class does not count. The
     * first required class with no match returns true, so an empty commands collection reports any
     * non-empty class list as missing.
     */
    private static boolean anyCommandMissing(final Collection<? extends UpdateCommand> commands, final Iterable<Class<? extends UpdateCommand>> classes) {
        for(Class<? extends UpdateCommand> clazz : classes) {
            if(commands.stream().noneMatch(c -> c.getClass().equals(clazz)) ) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStdClassicSetupMissing(final Collection<? extends UpdateCommand> commands) {
        return anyCommandMissing(commands,
                Arrays.asList(
                        UpdateOfflineMifareCardSetupCommand.class,
                        UpdateOfflineMifareKeyCommand.class)
        );
    }

    private static boolean isStdDesfireSetupMissing(final Collection<? extends UpdateCommand> commands) {
        return anyCommandMissing(commands,
                Arrays.asList(
                        UpdateOfflineDesfireCardSetupCommand.class,
                        UpdateOfflineDesfireKeyCommand.class)
        );
    }

    private static boolean isSoaaClassicSetupMissing(final Collection<? extends UpdateCommand> commands) {
        return anyCommandMissing(commands,
                Arrays.asList(
                        UpdateSoaaMifareClassicCardSetupCommand.class,
                        UpdateSoaaMifareClassicKeyCommand.class)
        );
    }

    private static boolean isSoaaDesfireSetupMissing(final Collection<? extends UpdateCommand> commands) {
        return anyCommandMissing(commands,
                Arrays.asList(
                        UpdateSoaaDesFireCardSetupCommand.class,
                        UpdateSoaaDesFireKeyCommand.class)
        );
    }

}
