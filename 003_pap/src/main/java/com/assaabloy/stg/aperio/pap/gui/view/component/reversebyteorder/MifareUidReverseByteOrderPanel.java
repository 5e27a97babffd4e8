/*
 * Checkbox panel with one box per ApCmdConfMifareUidReverseByteOrderBitMask item in the view list,
 * named with a MifareUidReverseByteOrder_ prefix. Setting a value ticks each box whose bit that
 * value contains, and reading collects the ticked items into one code for a new setting.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.reversebyteorder;

import com.assaabloy.stg.aperio.pap.gui.view.component.CheckBoxSelectionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrderBitMask;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;

class MifareUidReverseByteOrderPanel
    extends CheckBoxSelectionPanel<ApCmdConfMifareUidReverseByteOrderBitMask> {

    MifareUidReverseByteOrderPanel() {
        super(ApCmdConfMifareUidReverseByteOrderBitMask.getApCmdConfMifareUidByteOrderBitMaskView(), "MifareUidReverseByteOrder_");
        // Boxes start enabled before the listener is bound.
        updateEnabledForAllCheckBoxes();
        bindListenerToCheckBoxItems(this::createListener);
    }

    private void updateEnabledForAllCheckBoxes() {
        enableAllCheckBoxes(true);
    }

    /**
     * Reacts only to events whose source is a JCheckBox, and then re-enables every box.
     */
    private ActionListener createListener() {
        return e -> {
            if (e.getSource() instanceof JCheckBox) {
                updateEnabledForAllCheckBoxes();
            }
        };
    }

    final void setSelectedReverseByteOrder(final ApCmdConfMifareUidReverseByteOrder mifareUidReverseByteOrder) {
        super.setSelectedMask(mifareUidReverseByteOrder::containsReverseByteOrderBit);
    }

    ApCmdConfMifareUidReverseByteOrder getApCmdConfMifareUidReverseByteOrder() {
        List<ApCmdConfMifareUidReverseByteOrderBitMask> selectedItems = getSelectedItems();
        // With nothing ticked, DISABLED_ALL is encoded instead, so an empty selection still
        // produces a setting rather than parsing an empty list.
        if (selectedItems.isEmpty()) {
            selectedItems = Collections.singletonList(ApCmdConfMifareUidReverseByteOrderBitMask.DISABLED_ALL);
        }
        return new ApCmdConfMifareUidReverseByteOrder(ApCmdConfMifareUidReverseByteOrderBitMask.parseCode(selectedItems));
    }

}
