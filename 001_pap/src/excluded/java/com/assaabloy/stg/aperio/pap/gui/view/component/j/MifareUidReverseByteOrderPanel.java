/*
 * Shows the supported UID reverse-byte-order values as a checkbox group and converts between the
 * ticked boxes and a configuration command. applyOrder copies a command into the boxes, and
 * buildOrder turns the current ticks into a new command. The enabled state is reset in the
 * constructor before the listener factory is registered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.j;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrderBitMask;
import com.assaabloy.stg.aperio.pap.gui.view.component.CheckboxGroupPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.JCheckBox;

/**
 * Checkbox group for the supported UID byte-order values; every box starts enabled.
 */
class MifareUidReverseByteOrderPanel extends CheckboxGroupPanel<ApCmdConfMifareUidReverseByteOrderBitMask> {

    MifareUidReverseByteOrderPanel() {
        // The supported values returned here decide which boxes the group holds.
        super(ApCmdConfMifareUidReverseByteOrderBitMask.getSupportedValues(), "MifareUidReverseByteOrder_");
        initDefaults();
        // Any checkbox click runs initDefaults, which enables every box again; ticks are kept.
        setListenerFactory(this::createActionListener);
    }

    private void initDefaults() {
        setAllEnabled(true);
    }

    private ActionListener createActionListener() {
        return e -> {
            // Only events from a checkbox trigger the reset, and events from any other source are
            // ignored.
            if (e.getSource() instanceof JCheckBox) {
                // Reset all checkbox enabled states to the defaults.
                initDefaults();
            }
        };
    }

    /**
     * Each box is ticked when isReverseByteOrderSet returns true for its value. The cast fixes the
     * method reference's target type as a Function from mask value to Boolean.
     */
    final void applyOrder(ApCmdConfMifareUidReverseByteOrder uidReverseByteOrder) {
        super.setSelected((Function<ApCmdConfMifareUidReverseByteOrderBitMask, Boolean>) uidReverseByteOrder::isReverseByteOrderSet);
    }

    ApCmdConfMifareUidReverseByteOrder buildOrder() {
        List<ApCmdConfMifareUidReverseByteOrderBitMask> selectedValues = getSelectedValues();
        // With nothing ticked, the list is replaced by DISABLED_ALL, so toBitMask always receives
        // at least one value and the command states the disabled case explicitly.
        if (selectedValues.isEmpty()) {
            selectedValues = Collections.singletonList(ApCmdConfMifareUidReverseByteOrderBitMask.DISABLED_ALL);
        }
        // The ticked values are combined into one integer mask, which becomes the new command.
        int bitMask = ApCmdConfMifareUidReverseByteOrderBitMask.toBitMask(selectedValues);
        return new ApCmdConfMifareUidReverseByteOrder(bitMask);
    }
}
