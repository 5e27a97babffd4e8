/*
 * Turns RFID configuration table entries into lock update commands, deciding per credential type
 * how many slots the firmware version offers. Entries whose config is not extended, or whose type
 * has at most one slot, get a single command at slot 0. The rest are grouped by type, written to
 * consecutive slots from the type's first slot, then padded with disable commands. Slot counts
 * come from two fixed tables, chosen by which multiple-RFID firmware feature the version supports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.limits.MifareLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandFactory;
import com.assaabloy.stg.aperio.pap.service.command.credential.DisableRfidCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RfidSlotPlanner {

    /**
     * Slot counts per type for firmware with MULTIPLE_RFID but not phase 1.5; slotCounts applies
     * from phase 1.5 on.
     */
    private static final Map<CredentialConfig, Integer> legacySlotCounts = legacySlots();
    private static final Map<CredentialConfig, Integer> slotCounts = defaultSlots();

    static List<UpdateCommand> buildCommands(List<RfidConfigTableModel.Entry> entries, ApCmdRfIfcVersion version) {
        List<UpdateCommand> commands = new ArrayList<>();
        // Reverse key order, so the grouped slot types are emitted from the highest
        // CredentialConfig down.
        Map<CredentialConfig, List<CredentialAware>> backToBackMap = new TreeMap<>(Collections.reverseOrder());
        // Entry order is kept within each type group, so the first entry of a type takes that
        // type's first slot.
        for (RfidConfigTableModel.Entry entry : entries) {
            CredentialAware<?> config = (CredentialAware<?>) entry.getCredential().getConfig();
            CredentialConfig slotType = entry.getCredential().getCommandType();
            // slotsFor yields 0 for types missing from the tables or for firmware without multiple
            // RFID, so such entries always take this single-command path.
            if (!config.isExtended() || slotsFor(version, slotType) <= 1) {
                commands.add(UpdateCommandFactory.create(config, 0, version, slotType));
                continue;
            }
            List<CredentialAware> configs = backToBackMap.get(slotType);
            if (configs == null) {
                configs = new ArrayList();
            }

            configs.add(config);
            backToBackMap.put(slotType, configs);
        }
        // The padding limit comes from MifareLimits for the whole version, not from the per-type
        // count returned by slotsFor.
        int supportedSlots = MifareLimits.getSupportedSlots(version);
        for (Map.Entry<CredentialConfig, List<CredentialAware>> configListEntry : backToBackMap.entrySet()) {
            CredentialConfig slotType = configListEntry.getKey();
            int slot = slotType.getFirstSlot();
            List<CredentialAware> configList = configListEntry.getValue();
            int usedSlots = 0;
            for (int i = 0; i < configList.size(); i++) {
                commands.add(UpdateCommandFactory.create(configList.get(i), slot++, version, slotType));
                usedSlots++;
            }
            // Remaining slots of this type are filled with disable commands
            int disableSlots = supportedSlots - usedSlots;
            for (int i = 0; i < disableSlots && FirmwareFeature.MULTIPLE_RFID.isSupported(version); i++) {
                commands.add(UpdateCommandFactory.create(new DisableRfidCommand(), slot++, version, slotType));
            }
        }

        return commands;
    }

    /**
     * Returns 0 when the type has no table entry or the version supports neither multiple-RFID
     * feature. The phase 1.5 check comes first so newer firmware gets the larger counts, for
     * example 3 DESFire slots instead of 2.
     */
    public static int slotsFor(ApCmdRfIfcVersion version, CredentialConfig slotType) {
        int slots = 0;
        if (FirmwareFeature.MULTIPLE_RFID_PHASE_1_5.isSupported(version)) {
            if (slotCounts.containsKey(slotType)) {
                slots = slotCounts.get(slotType);
            }
        } else if (FirmwareFeature.MULTIPLE_RFID.isSupported(version)) {
            if (legacySlotCounts.containsKey(slotType)) {
                slots = legacySlotCounts.get(slotType);
            }
        }
        return slots;
    }

    private static Map<CredentialConfig, Integer> legacySlots() {
        Map<CredentialConfig, Integer> counts = new HashMap<>();
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG, 2);
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID,1);
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_SE,1);
        return counts;
    }

    private static Map<CredentialConfig, Integer> defaultSlots() {
        Map<CredentialConfig, Integer> counts = new HashMap<>();
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG, 3);
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID,1);
        counts.put(CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_SE,1);
        counts.put(CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SECTOR,3);
        counts.put(CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_UID,1);
        counts.put(CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SE,1);
        return counts;
    }
}
