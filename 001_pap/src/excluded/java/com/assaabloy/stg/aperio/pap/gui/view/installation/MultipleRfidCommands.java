/*
 * Rewrites RFID update commands for devices with several RFID slots. expandMultipleRfid replaces
 * each supported RFID update with an indexed command at its reader type's priority slot, followed
 * by disable commands for the next slots. fillDisableRfidCommands then tops up each reader type's
 * block of slots with disable commands, up to the firmware's slot limit. It skips slots that
 * already hold a disable command. Both methods do nothing unless the device reports the matching
 * firmware feature.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature.MULTIPLE_RFID;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature.MULTIPLE_RFID_PHASE_1_5;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.rfid.RfidVersionHelper;
import com.assaabloy.stg.aperio.pap.service.command.CommandFactory;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableRfidCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MultipleRfidCommands {

    /**
     * Mutates the input: supported RFID updates are removed from updateCommands and returned in
     * their indexed form, while every other command stays in place. Example: priority 4 on a phase
     * 1.5 device gives the update at index 4 and disables at 5 and 6; without phase 1.5, a single
     * disable at 5. Without MULTIPLE_RFID it returns an empty list and leaves the input unchanged.
     */
    public static List<UpdateCommand> expandMultipleRfid(Collection<UpdateCommand> updateCommands, DeviceInfo deviceInfo) {

        if (deviceInfo.supports(MULTIPLE_RFID)) {

            List<UpdateCommand> enhancedCommands = new ArrayList<>(updateCommands.size());
            List<UpdateCommand> processedCommands = new ArrayList<>(updateCommands.size());

            for (UpdateCommand updateCommand : updateCommands) {
                if (isRfidUpdate(updateCommand)) {
                    ApCmdReaderType credentialConfig = ((Displayable)updateCommand).getCredentialConfig();
                    if (credentialConfig.isSupportedBy(deviceInfo)) {
                        int index = credentialConfig.getPriority();
                        enhancedCommands.add(createRfidCommand(((Displayable)updateCommand), index, credentialConfig, deviceInfo));
                        if (deviceInfo.supports(MULTIPLE_RFID_PHASE_1_5)) {
                            enhancedCommands.add(CommandFactory.create(
                                    new DisableRfidCommand(), ++index, deviceInfo.getRfIfcVersion(), credentialConfig));
                            enhancedCommands.add(CommandFactory.create(
                                    new DisableRfidCommand(), ++index, deviceInfo.getRfIfcVersion(), credentialConfig));
                        } else {
                            enhancedCommands.add(CommandFactory.create(
                                    new DisableRfidCommand(), ++index, deviceInfo.getRfIfcVersion(), credentialConfig));
                        }
                        // add tag so it can be removed later
                        processedCommands.add(updateCommand);
                    }
                }
            }
            // Removing after the loop rather than inside it avoids changing the collection while
            // it is being iterated.
            updateCommands.removeAll(processedCommands);
            return enhancedCommands;
        }
        return Collections.emptyList();
    }

    /**
     * Works only on UpdateMultipleRfidCommand entries that wrap an RFID command. Wrapped disable
     * commands contribute their index commands as already-taken slots. The others are grouped by
     * reader type. Example with 3 slots per type: priority 4, one update and a disable at index 5
     * gives overlap 1. So 3 - (1 + 1) = 1 disable is added, at index 4 + 2 = 6.
     */
    public static void fillDisableRfidCommands(Collection<UpdateCommand> updateCommands, DeviceInfo deviceInfo) {

        if (deviceInfo.supports(MULTIPLE_RFID_PHASE_1_5)) {

            // Iterates reader types in reverse of their natural ordering, so the keys must be
            // comparable.
            Map<ApCmdReaderType, List<Displayable>> rfidGroupedByLs = new TreeMap<>(Collections.reverseOrder());
            List<ApCmdMultiRfidActiveIndex> multiRFIDActiveIndices = new ArrayList<>();

            for (UpdateCommand updateCommand : updateCommands) {
                if (isMultipleRfidUpdate(updateCommand)
                        && isRfidUpdate(((UpdateMultipleRfidCommand) updateCommand).getRfidCommand())) {

                    UpdateMultipleRfidCommand updateMultipleRfidCommand = ((UpdateMultipleRfidCommand) updateCommand);

                    if (updateMultipleRfidCommand.getRfidCommand() instanceof DisableRfidCommand) {
                        multiRFIDActiveIndices.add(updateMultipleRfidCommand.getIndexCommand());
                    } else {
                        ApCmdReaderType credentialConfig = ((Displayable)updateMultipleRfidCommand.getRfidCommand()).getCredentialConfig();
                        // Get-or-create: the put below stores a new list and simply re-stores an
                        // existing one.
                        List<Displayable> displayables = rfidGroupedByLs.get(credentialConfig);
                        if (null == displayables) {
                            displayables = new ArrayList<>();
                        }
                        displayables.add(((Displayable) updateMultipleRfidCommand.getRfidCommand()));
                        rfidGroupedByLs.put(credentialConfig, displayables);
                    }
                }
            }

            int maxAllowedSlotsForRfidTypeByFirmware = RfidVersionHelper.getMaxRfidSlots(deviceInfo.getRfIfcVersion());

            for (Map.Entry<ApCmdReaderType, List<Displayable>> entry : rfidGroupedByLs.entrySet()) {
                ApCmdReaderType credentialConfig = entry.getKey();
                int startIndex = credentialConfig.getPriority();

                // Counts taken slots strictly after the start index and before the block's end, so
                // a disable at the start index itself is not counted.
                int activeCommandsToPreventOverlap = (int) multiRFIDActiveIndices.stream().filter(multiRFIDActiveIndex
                        -> multiRFIDActiveIndex.getActiveIndex().getValue() > startIndex
                        && multiRFIDActiveIndex.getActiveIndex().getValue() < startIndex + maxAllowedSlotsForRfidTypeByFirmware).count();

                List<Displayable> displayables = entry.getValue();

                // When the block is already full or overfull, this is zero or negative and the
                // loop below adds nothing.
                int numberOfCommandsToAdd = maxAllowedSlotsForRfidTypeByFirmware - (displayables.size() + activeCommandsToPreventOverlap);
                int commandIndex = startIndex + (displayables.size() + activeCommandsToPreventOverlap);

                for (int i = 0; i < numberOfCommandsToAdd; i++) {
                    // Adding here is allowed because this loop iterates the grouped map, not
                    // updateCommands.
                    updateCommands.add(CommandFactory.create(
                            new DisableRfidCommand(), commandIndex++, deviceInfo.getRfIfcVersion(), credentialConfig));
                }
            }
        }
    }

    private static UpdateCommand createRfidCommand(Displayable updateCommand, int index, ApCmdReaderType credentialConfig, DeviceInfo deviceInfo) {
        return CommandFactory.create(updateCommand, index, deviceInfo.getRfIfcVersion(), credentialConfig);
    }

    private static boolean isRfidUpdate(UpdateCommand c) {
        return c instanceof Displayable && ((Displayable) c).isRfid();
    }

    private static boolean isMultipleRfidUpdate(UpdateCommand c) {
        return c instanceof UpdateMultipleRfidCommand;
    }
}
