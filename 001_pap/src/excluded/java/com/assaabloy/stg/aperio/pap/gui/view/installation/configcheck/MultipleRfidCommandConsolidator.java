package com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.credential.rfid.RfidIndexLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfPayload;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.commons.util.HexStringUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

/**
 * This class is responsible to remove or update rfid commands for locks whose firmware supports multiple rfid
 * but not multiple rfid phase 1.5.
 * <br/>
 * There are two conversions done and they are
 * <br/>
 * 1. Remove index 2 commands if there is any mifare classic config sector command
 * <br/>
 * 2. Remove rfid index greater than three and replace the mifare classic config sector commands with an UpdateMultipleRfidCommand
 * <br/>
 */
public class MultipleRfidCommandConsolidator implements ConsolidationRule {

    /**
     * These index values are compared against a credential count in hasLegacyDesfireConfig and
     * hasSingleClassicSector. The difference of two and one makes "exactly one classic sector
     * command".
     */
    private static final int DEFAULT_INDEX = 1;
    private static final String RF_IFC_VERSION_HEX = "32";
    /**
     * This index is passed to the replacement multiple RFID command as the index for all RFID
     * slots.
     */
    private static final int ALL_RFID_INDEX = 255;
    private static final long INDEX_TWO = 2;
    private static final long INDEX_THREE = 3;

    @Override
    public boolean isApplicable(Collection<UpdateCommand> commands, DeviceInfo device) {
        // Covers only the firmware band that has multiple RFID but not phase 1.5; older and newer
        // firmware is left to other rules.
        return // gjelder kun låser som ikke støtter multiple RFID 1.5 enda
                !AperioFeature.MULTIPLE_RFID_PHASE_1_5.isAvailableFor(device.getRfIfcVersion()) &&
                AperioFeature.MULTIPLE_RFID.isAvailableFor(device.getRfIfcVersion()) &&
                        needsConsolidation(commands);
    }

    /**
     * Fjerner og erstatter RFID-kommandoer i samlingen.
     *
     * @param commands kommandoer ment for låsen
     * @return den samme samlingen, endret
     */
    @Override
    public final Collection<UpdateCommand> consolidate(Collection<UpdateCommand> commands) {

        // Counts are taken once, before any removal, so both steps below make their decision from
        // the original collection.
        Map<ApCmdReaderType, Long> credentialCount = UpdateCommandUtils.countByCredential(
                UpdateCommandUtils.rfidCommands(commands));

        // Index-two commands are dropped first, then those above three, which leaves indices one
        // and three alongside the replaced sector command.
        removeIndexTwoCommands(commands, credentialCount);
        replaceSectorCommands(commands, credentialCount);

        return commands;
    }

    private void removeIndexTwoCommands(final Collection<UpdateCommand> commands, final Map<ApCmdReaderType, Long> credentialCount) {
        if (credentialCount.containsKey(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR)) {
            // remove any rfid command of index 2
            UpdateCommandUtils.multipleRfidCommands(commands)
                    .stream()
                    .filter(command ->
                            command.getIndexCommand().getCredentialType().getValue() == INDEX_TWO)
                    .forEach(commands::remove);
        }
    }

    private void replaceSectorCommands(final Collection<UpdateCommand> commands, final Map<ApCmdReaderType, Long> credentialCount) {
        if (credentialCount.containsKey(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR)) {
            // remove any rfid command of an index higher than 3
            UpdateCommandUtils.multipleRfidCommands(commands)
                    .stream()
                    .filter(command ->
                            command.getIndexCommand().getCredentialType().getValue() >
                                    INDEX_THREE)
                    .forEach(commands::remove);

            // find a sector command, if any
            Optional<UpdateRfidCommand> classicSectorCommand =
                    UpdateCommandUtils.rfidCommands(commands)
                            .stream()
                            .filter(candidate ->
                                    candidate.getCredentialType() ==
                                            ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR)
                            .findAny();
            // All classic sector commands are removed, but the replacement wraps only the one that
            // findAny picked.
            if (classicSectorCommand.isPresent()) {
                // remove the offending command
                commands.removeAll(UpdateCommandUtils
                        .commandsFor(commands, ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR));
                // replace the command with its counterpart from with the multiple rfid feature
                commands.add(new UpdateMultipleRfidCommand(ALL_RFID_INDEX, (AbstractLockCommand) classicSectorCommand.get()));
            }
        }
    }

    private boolean needsConsolidation(final Collection<UpdateCommand> commands) {
        Map<ApCmdReaderType, Long> credentialCount = UpdateCommandUtils.countByCredential(
                UpdateCommandUtils.rfidCommands(commands));
        return hasLegacyDesfireConfig(credentialCount) || hasSingleClassicSector(credentialCount);
    }

    private boolean hasLegacyDesfireConfig(Map<ApCmdReaderType, Long> credentialCount) {
        if (credentialCount.containsKey(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) &&
                credentialCount.get(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) <
                        RfidIndexLimits.maxIndices(getRfIfcVersion(), ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) &&
                credentialCount.get(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG) < DEFAULT_INDEX) {
            return true;
        }
        return false;
    }

    private boolean hasSingleClassicSector(Map<ApCmdReaderType, Long> credentialCount) {
        return credentialCount.containsKey(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR) &&
                credentialCount.get(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR) == INDEX_TWO - DEFAULT_INDEX;
    }

    private ApCmdRfIfcVersion getRfIfcVersion() {
        // The version is built from a fixed byte, not read from the device, so the index limit is
        // the same for every lock.
        return new ApCmdRfIfcVersion(new ReadAperioCommand(new UhfPayload(HexStringUtils.toByteArray(
                RF_IFC_VERSION_HEX))));
    }
}
