/*
 * Swing grid three columns wide, with a header row and 22 sector rows; each row has a label, a
 * combo box of physical sector numbers built from the range 1 to 39, and a type label. The owning
 * OfflineMifareConfigurationPanel enables the first N rows, labels rows as alarm, scheduled-open
 * or default, and reads back the chosen numbers. PhysicalSectorUpdateListener keeps the combo
 * boxes mutually exclusive: a number selected in one row is removed from every other row's list,
 * and is put back in sorted position when deselected. Disabled rows hold no selection and are left
 * out of getSectorList.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

class OfflineMifareSectorTable extends JPanel {

    private static final int NUMBER_OF_COLUMNS = 3;
    private static final int TABLE_VERTICAL_PADDING = 2;
    private static final int TABLE_HORIZONTAL_PADDING = 30;
    private static final Border MARGIN = BorderFactory.createEmptyBorder(5, 10, 10, 5);
    private static final Dimension COMBOBOX_SIZE = new Dimension(45, 20);

    private final OfflineMifareConfigurationPanel parent;
    /**
     * One entry per row in display order, with index 0 for the start sector;
     * setNumberOfActiveSectors and setSelectedItems index into this list. It is transient because
     * the panel is Serializable while SectorEntry is not.
     */
    private final transient List<SectorEntry> sectorEntries;

    OfflineMifareSectorTable(OfflineMifareConfigurationPanel parent) {
        this.sectorEntries = new ArrayList<>();
        this.parent = parent;
        buildPanel();
    }

    private void buildPanel() {
        // Zero rows with three columns lets GridLayout grow by rows, so components fill the grid
        // left to right in the order they are added.
        this.setLayout(new GridLayout(0, NUMBER_OF_COLUMNS, TABLE_HORIZONTAL_PADDING, TABLE_VERTICAL_PADDING));
        this.setBorder(MARGIN);
        addColumnHeaders();
        addColumns();
    }

    private void addColumnHeaders() {
        addColumnHeader("wizard.mifare.sector.table.heading.sector.number.column");
        addColumnHeader("wizard.mifare.sector.table.heading.physical.number.column");
        addColumnHeader("wizard.mifare.sector.table.heading.sector.type.column");
    }

    private void addColumnHeader(String translationKey) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(translationKey));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        add(label);
    }

    private void addColumns() {
        // Always builds 22 rows, matching the 1-22 range of the total-sectors field; each row's
        // components are added as label, combo box, type, so they line up under the three headers.
        for (int index = 0; index < 22; index++) {
            SectorEntry sectorEntry = new SectorEntry(index);
            add(sectorEntry.getSectorName());
            add(sectorEntry.getPhysicalSector());
            add(sectorEntry.getSectorType());
            sectorEntries.add(sectorEntry);
        }
    }

    /**
     * The count must lie between 0 and 22. Rows 0 to count-1 are enabled and the rest disabled,
     * e.g. 3 enables the start sector and rows 1 and 2; disabling a row clears its selection,
     * which frees its number for the other rows.
     */
    void setNumberOfActiveSectors(int numberOfFieldsToActivate) {
        for (int i = 0; i < numberOfFieldsToActivate; i++) {
            sectorEntries.get(i).enableSector();
        }
        for (int i = numberOfFieldsToActivate; i < sectorEntries.size(); i++) {
            sectorEntries.get(i).disableSector();
        }
    }

    void updateSectorTypes(ApCmdU8 numberOfAlarmSectors, ApCmdU8 numberOfScheduledOpenSectors) {
        // Row 0, the start sector, is never relabelled, so the loop starts at 1. For alarm 2 and
        // scheduled 3, rows 1-2 become alarm, rows 3-5 scheduled-open and rows 6-21 default;
        // disabled rows are relabelled too, but their labels stay hidden.
        int lastAlarmSectorIndex = numberOfAlarmSectors.toInt();
        int lastScheduledOpenSectorIndex = lastAlarmSectorIndex + numberOfScheduledOpenSectors.toInt();

        for (int i = 1; i < sectorEntries.size(); i++) {
            if (i <= lastAlarmSectorIndex) {
                sectorEntries.get(i).setTypeToAlarm();
            } else if (i <= lastScheduledOpenSectorIndex) {
                sectorEntries.get(i).setTypeToScheduledOpen();
            } else {
                sectorEntries.get(i).setTypeToDefault();
            }
        }
    }

    void disableAllSectors() {
        sectorEntries.forEach(SectorEntry::disableSector);
    }

    void setSectorConfiguration(ApCmdMifareSectors apCmdMifareSectors) {
        ApCmdU8[] sectorList = apCmdMifareSectors.getSectorList();
        // All rows are cleared first, so every number is back in every row's list; rows are then
        // enabled before selections are restored, because disableSector clears a row's selection.
        disableAllSectors();
        setNumberOfActiveSectors(sectorList.length);
        updateSectorTypes(apCmdMifareSectors.getNumberOfAlarmSectors(),
                          apCmdMifareSectors.getNumberOfScheduledOpenSectors());

        setSelectedItems(sectorList);
    }

    /**
     * Each setSelectedItem fires a SELECTED event, so a number is removed from the other rows'
     * lists as soon as it is restored; the array must hold no more than 22 entries.
     */
    private void setSelectedItems(ApCmdU8... sectorList) {
        for (int i = 0; i < sectorList.length; i++) {
            sectorEntries.get(i).getPhysicalSector().setSelectedItem(sectorList[i]);
        }
    }

    /**
     * Only enabled rows contribute, in row order. An enabled row with no choice has index -1, for
     * which getItemAt returns null, so the array can hold nulls, and isSectorListValid relies on
     * that.
     */
    ApCmdU8[] getSectorList() {
        List<ApCmdU8> sectorList = new ArrayList<>();
        for (SectorEntry entry : sectorEntries) {
            JComboBox<ApCmdU8> comboBox = entry.getPhysicalSector();
            if (comboBox.isEnabled()) {
                sectorList.add(comboBox.getItemAt(comboBox.getSelectedIndex()));
            }
        }
        return sectorList.toArray(new ApCmdU8[sectorList.size()]);
    }

    /**
     * Valid when every enabled row has a number; with all rows disabled the list is empty and this
     * returns true.
     */
    boolean isSectorListValid() {
        for (ApCmdU8 item : getSectorList()) {
            if (item == null) {
                return false;
            }
        }
        return true;
    }

    private final class SectorEntry {

        private final JLabel sectorName;
        private final JComboBox<ApCmdU8> physicalSector;
        private final JLabel sectorType;

        private SectorEntry(int rowIndex) {
            this.sectorName = createSectorNameLabel(rowIndex);
            this.physicalSector = createPhysicalSectorComboBox(rowIndex);
            this.sectorType = createSectorTypeLabel(rowIndex);
            // New rows start disabled with the default type text, so nothing can be chosen until
            // setNumberOfActiveSectors enables them.
            disableSector();
            setTypeToDefault();
        }

        private JLabel getSectorName() {
            return sectorName;
        }

        /**
         * Row 0 gets the translated start-sector caption and the others show their index, so the
         * rows read start, 1, 2 and on up to 21.
         */
        private String getSectorName(int rowIndex) {
            return rowIndex == 0 ? ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.start.sector")
                                 : "" + rowIndex;
        }

        private JComboBox<ApCmdU8> getPhysicalSector() {
            return physicalSector;
        }

        private JLabel getSectorType() {
            return sectorType;
        }

        private void disableSector() {
            physicalSector.setEnabled(false);
            // Clearing the selection fires a DESELECTED event for the previous number, so the
            // listener returns that number to every other row's list.
            physicalSector.setSelectedItem(null);
            physicalSector.setBorder(null);
            sectorType.setVisible(false);
        }

        private void enableSector() {
            physicalSector.setEnabled(true);
            // A red border marks an enabled row that still has no number; the listener removes it
            // once a number is selected.
            if (physicalSector.getSelectedItem() == null) {
                physicalSector.setBorder(BorderFactory.createLineBorder(Color.RED));
            } else {
                physicalSector.setBorder(null);
            }
            sectorType.setVisible(true);
        }

        private void setTypeToDefault() {
            sectorType.setText(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.sector.table.heading.default"));
        }

        private void setTypeToAlarm() {
            sectorType.setText(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.sector.table.heading.alarm"));
        }

        private void setTypeToScheduledOpen() {
            sectorType.setText(ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.sector.table.heading.office"));
        }

        private JLabel createSectorNameLabel(int rowIndex) {
            JLabel label = new JLabel(getSectorName(rowIndex));
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setName("SectorNameLabel" + rowIndex);
            return label;
        }

        private JComboBox<ApCmdU8> createPhysicalSectorComboBox(int rowIndex) {
            // A JComboBox built from items preselects the first one, so setSelectedItem(null)
            // clears that choice; it runs before the listener is attached, so no number is removed
            // from other rows at this point.
            JComboBox<ApCmdU8> comboBox = new JComboBox<>(ApCmdHelper.createU8ArrayWithValueRange(1, 39));
            comboBox.setSelectedItem(null);
            comboBox.setPreferredSize(COMBOBOX_SIZE);
            comboBox.addItemListener(new PhysicalSectorUpdateListener());
            comboBox.setEnabled(false);
            comboBox.setName("PhysicalSectorComboBox" + rowIndex);
            return comboBox;
        }

        private JLabel createSectorTypeLabel(int rowIndex) {
            JLabel label = new JLabel();
            label.setName("SectorTypeLabel" + rowIndex);
            return label;
        }

    }

    final class PhysicalSectorUpdateListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // getItem is the new number on SELECTED and the replaced number on DESELECTED:
            // changing a row from 4 to 7 gives DESELECTED 4, which returns 4 to the other rows,
            // then SELECTED 7, which removes 7 from them.
            ApCmdU8 selectedPhysicalNumber = (ApCmdU8) e.getItem();
            JComboBox<?> comboBoxWithChangedValue = (JComboBox<?>) e.getSource();

            if (selectedPhysicalNumber != null) {
                comboBoxWithChangedValue.setBorder(null);
                updateComboBoxes(e.getStateChange(), comboBoxWithChangedValue, selectedPhysicalNumber);
                parent.updateOkButton();
                parent.updateUI();
            }
        }

        private void updateComboBoxes(int stateChange,
                                      JComboBox<?> comboBoxWithChangedValue,
                                      ApCmdU8 selectedPhysicalNumber) {
            if (stateChange == ItemEvent.SELECTED) {
                removeSelectedPhysicalNumberFromAllOtherComboBoxes(comboBoxWithChangedValue, selectedPhysicalNumber);
            } else if (stateChange == ItemEvent.DESELECTED) {
                insertDeselectedPhysicalNumberInAllOtherComboBoxes(comboBoxWithChangedValue, selectedPhysicalNumber);
            }
        }

        private void removeSelectedPhysicalNumberFromAllOtherComboBoxes(
                JComboBox<?> comboBoxWithChangedValue,
                ApCmdU8 selectedPhysicalNumber) {
            for (SectorEntry sectorEntry : sectorEntries) {
                JComboBox<ApCmdU8> comboBox = sectorEntry.getPhysicalSector();
                // The identity check skips only the combo box that fired, so the number stays in
                // its own list and remains selected there.
                if (comboBox != comboBoxWithChangedValue) {
                    comboBox.removeItem(selectedPhysicalNumber);
                }
            }
        }

        private void insertDeselectedPhysicalNumberInAllOtherComboBoxes(
                JComboBox<?> comboBoxWithChangedValue,
                ApCmdU8 selectedPhysicalNumber) {
            for (SectorEntry sectorEntry : sectorEntries) {
                JComboBox<ApCmdU8> comboBox = sectorEntry.getPhysicalSector();
                if (comboBox != comboBoxWithChangedValue) {
                    // The cast holds because a JComboBox built from a list of items wraps them in
                    // a DefaultComboBoxModel.
                    insertElementInCorrectPosition((DefaultComboBoxModel<ApCmdU8>) comboBox.getModel(),
                                                   selectedPhysicalNumber);
                }
            }
        }

        /**
         * Assumes the model is sorted in ascending order by compareTo and inserts before the first
         * larger element, e.g. 3 into [1, 2, 5] gives [1, 2, 3, 5]; if no element is larger, or
         * the list is empty, the item is appended.
         */
        private void insertElementInCorrectPosition(DefaultComboBoxModel<ApCmdU8> model, ApCmdU8 newItem) {
            for (int i = 0; i < model.getSize(); i++) {
                ApCmdU8 element = model.getElementAt(i);
                if (newItem.compareTo(element) < 0) {
                    model.insertElementAt(newItem, i);
                    return;
                }
            }
            model.addElement(newItem);
        }

    }

}
