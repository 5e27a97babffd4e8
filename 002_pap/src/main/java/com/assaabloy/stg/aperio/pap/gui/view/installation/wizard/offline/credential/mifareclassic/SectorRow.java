/*
 * Holds the three widgets for one line of SectorTable: a number label, a combo box of physical
 * sectors and a type label, along with the row's current type. Rows start hidden and of default
 * type. hideSector and showSector toggle the box, and a shown box with no value gets a red border,
 * which SectorComboListener clears once a value is chosen. The type setters update the label text
 * and the stored type together, so the SectorTable count methods match what is displayed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

final class SectorRow {

    /**
     * Each label is translated once, when the enum is first used.
     */
    private enum SectorType {
        DEFAULT("wizard.mifare.sector.table.heading.default"), 
        ALARM("wizard.mifare.sector.table.heading.alarm"), 
        SCHEDULED_OPEN("wizard.mifare.sector.table.heading.office");

        private final String label;

        SectorType(String key) {
            this.label = ResourceBundlePAP.TRANSLATOR.translate(key, new Object[0]);
        }
        
        String getLabel() {
            return label;
        }
    }
  
    private final int index;
    private static final Dimension comboSize = new Dimension(45, 20);
    
    private final ItemListener listener;

    private JLabel numberLabel;
    private JComboBox<ApCmdU8> physicalBox;
    private JLabel typeLabel;
    private SectorType type;

    SectorRow(int index, ItemListener listener) {
        this.index = index;
        this.listener = listener;
        // hideSector calls getPhysicalBox, so the box and its listener exist from construction
        // onward.
        hideSector();
        setDefaultType();
    }
    
    JLabel getNumberLabel() {
        if (numberLabel == null) {
            numberLabel = new JLabel(numberText());
            numberLabel.setHorizontalAlignment(SwingConstants.CENTER);
            numberLabel.setName("SectorNameLabel" + index);
            numberLabel.setLabelFor(null);
        }
        return numberLabel;
    }

    private String numberText() {
        // Row 0 shows a translated start-sector label instead of a number.
        if (index == 0) {
            return ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.start.sector", new Object[0]);
        }
        return Integer.toString(index);
    }

    JComboBox<ApCmdU8> getPhysicalBox() {
        if (physicalBox == null) {
            // Offers the physical sectors from ApCmdHelper.createU8ArrayWithValueRange(1, 39). With no initial
            // selection, a newly shown row is marked as missing.
            physicalBox = new JComboBox<>(ApCmdHelper.createU8ArrayWithValueRange(1, 39));
            physicalBox.setSelectedItem(null);
            physicalBox.setPreferredSize(comboSize);
            
            // The listener is attached only after the selection is cleared. Otherwise the
            // deselection of the box's first item, which the model selects by default, would
            // reinsert that item into the other rows' boxes.
            physicalBox.addItemListener(this.listener);
            physicalBox.setEnabled(false);
            physicalBox.setName("PhysicalSectorComboBox" + index);
        }
        return physicalBox;
    }

    JLabel getTypeLabel() {
        if (typeLabel == null) {
            typeLabel = new JLabel();
            typeLabel.setName("SectorTypeLabel" + index);
        }
        return typeLabel;
    }

    /**
     * Clearing the selection fires a deselection that puts the number back into the other rows'
     * boxes. Disabling the box makes getPhysicalSectors skip it.
     */
    void hideSector() {
        getPhysicalBox().setEnabled(false);
        getPhysicalBox().setSelectedItem(null);
        getPhysicalBox().setBorder(null);
        getPhysicalBox().setVisible(false);
    }

    /**
     * Keeps any existing selection; an empty box gets a red border until a value is chosen.
     */
    void showSector() {
        getPhysicalBox().setEnabled(true);
        if (getPhysicalBox().getSelectedItem() == null) {
            final Border border = BorderFactory.createLineBorder(Color.RED);
            getPhysicalBox().setBorder(border);
        } else {
            getPhysicalBox().setBorder(null);
        }
        getPhysicalBox().setVisible(true);
    }

    void setDefaultType() {
        getTypeLabel().setText(SectorType.DEFAULT.getLabel());
        this.type = SectorType.DEFAULT;
    }

    void setAlarmType() {
        getTypeLabel().setText(SectorType.ALARM.getLabel());
        this.type = SectorType.ALARM;
    }

    boolean isAlarmType() {
        return this.type == SectorType.ALARM;
    }

    void setScheduledOpenType() { 
        getTypeLabel().setText(SectorType.SCHEDULED_OPEN.getLabel());
        this.type = SectorType.SCHEDULED_OPEN;
    }

    boolean isScheduledOpenType() {
        return this.type == SectorType.SCHEDULED_OPEN;
    }
}
