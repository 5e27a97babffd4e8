package com.assaabloy.stg.aperio.pap.gui.view.component.j;

import com.assaabloy.stg.aperio.pap.gui.view.component.CheckboxGroupPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.MifareAadpMessageSelection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Checkbox group for the two AADP legacy-message options; both start checked.
 */
public class MifareAadpSelectionPanel extends CheckboxGroupPanel<MifareAadpMessageSelection> {

    public MifareAadpSelectionPanel() {
        super(Arrays.asList(
            MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID,
            MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR
        ), "MifareAADPMessageSelection_");
        initDefaults();
    }

    private void initDefaults() {
        setAll(true);
    }

    final void applySelection(ApCmdConfMifareAADPMessageSelection messageSelection) {
        // Ticks each checkbox whose value the given command reports as selected.
        super.setSelected((Function<MifareAadpMessageSelection, Boolean>) messageSelection::isMessageSelected);
    }

    /**
     * With no box ticked, LEGACY_MESSAGE is used alone, so the command always carries a non-empty
     * selection.
     */
    ApCmdConfMifareAADPMessageSelection buildSelection() {
        List<MifareAadpMessageSelection> selectedValues = getSelectedValues();
        if (selectedValues.isEmpty()) {
            selectedValues = Collections.singletonList(MifareAadpMessageSelection.LEGACY_MESSAGE);
        }
        int bitMask = MifareAadpMessageSelection.toBitMask(selectedValues);
        return new ApCmdConfMifareAADPMessageSelection(bitMask);
    }
}
