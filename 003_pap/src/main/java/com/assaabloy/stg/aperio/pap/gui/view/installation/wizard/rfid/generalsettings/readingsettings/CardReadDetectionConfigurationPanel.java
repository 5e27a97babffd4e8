/*
 * Checkbox panel that maps card read detection settings to and from a bit mask. Each checkbox
 * stands for one ApCmdCardReadDetectionSettingsBitMask entry from the view list. getResult packs
 * the checked entries into a code, and setRfidReadingSettings checks the boxes whose bits the
 * given settings contain.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.readingsettings;

import com.assaabloy.stg.aperio.pap.gui.view.component.CheckBoxSelectionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettingsBitMask;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;

class CardReadDetectionConfigurationPanel extends CheckBoxSelectionPanel<ApCmdCardReadDetectionSettingsBitMask> {

    CardReadDetectionConfigurationPanel() {
        super(ApCmdCardReadDetectionSettingsBitMask.getApCmdRfidReadingSettingsBitMaskView(),
                "CardReadDetection_");
        // Runs before the listener is bound and again on each checkbox action, and each time it
        // enables all checkboxes.
        updateEnabledForAllCheckBoxes();
        bindListenerToCheckBoxItems(this::createListener);
    }

    ApCmdCardReadDetectionSettings getResult() {
        List<ApCmdCardReadDetectionSettingsBitMask> selectedItems = getSelectedItems();
        // With nothing checked, the DISABLED entry alone is encoded, so parseCode never receives
        // an empty list.
        if (selectedItems.isEmpty()) {
            selectedItems = Collections.singletonList(ApCmdCardReadDetectionSettingsBitMask.DISABLED);
        }
        return new ApCmdCardReadDetectionSettings(ApCmdCardReadDetectionSettingsBitMask.parseCode(selectedItems));
    }

    void setRfidReadingSettings(ApCmdCardReadDetectionSettings rfidReadingSettings) {
        super.setSelectedMask(rfidReadingSettings::isContainCardReadDetectionSettingsBit);
    }

    private ActionListener createListener() {
        return e -> {
            // Only checkbox sources trigger the refresh, and other action sources are ignored.
            if (e.getSource() instanceof JCheckBox) {
                updateEnabledForAllCheckBoxes();
            }
        };
    }

    private void updateEnabledForAllCheckBoxes() {
        enableAllCheckBoxes(true);
    }

}
