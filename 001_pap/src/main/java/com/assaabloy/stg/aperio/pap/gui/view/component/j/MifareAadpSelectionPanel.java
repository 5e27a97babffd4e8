/*
 * Offers two AADP message-selection options as checkboxes, ticked at construction, and converts
 * between the ticks and a configuration command. applySelection copies a command into the ticks.
 * buildSelection packs the ticked items into an 8-bit value and wraps it in a new command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.j;

import com.assaabloy.stg.aperio.pap.gui.view.component.CheckBoxSelectionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.MifareAadpMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class MifareAadpSelectionPanel extends CheckBoxSelectionPanel<MifareAadpMessageSelection> {

    public MifareAadpSelectionPanel() {
        super(Arrays.asList(
            MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID,
            MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR
        ), "MifareAADPMessageSelection_");
        initDefaults();
    }

    private void initDefaults() {
        // Every item is ticked by default, because the mask function returns TRUE for each value.
        setSelectedMask(value -> Boolean.TRUE);
    }

    final void applySelection(ApCmdConfMifareAADPMessageSelection messageSelection) {
        // An item is ticked when isMessageSelected returns true for it. The cast fixes the method
        // reference's target type.
        setSelectedMask((Function<MifareAadpMessageSelection, Boolean>) messageSelection::isMessageSelected);
    }

    ApCmdConfMifareAADPMessageSelection buildSelection() {
        List<MifareAadpMessageSelection> selectedValues = getSelectedItems();
        // With nothing ticked, LEGACY_MESSAGE is sent instead. It is not one of the two offered
        // boxes, so clearing both boxes selects it.
        if (selectedValues.isEmpty()) {
            selectedValues = Collections.singletonList(MifareAadpMessageSelection.LEGACY_MESSAGE);
        }
        ApCmdU8 bitMask = MifareAadpMessageSelection.toBitMask(selectedValues);
        return new ApCmdConfMifareAADPMessageSelection(bitMask);
    }
}
