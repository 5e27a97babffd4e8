/*
 * Lays out a three-column grid of 22 SectorRows under bold headings: row number, physical sector
 * box and sector type. The owner step shows the first N rows through enableSectors, assigns types
 * by count through updateSectorTypes, and reads back the enabled rows' physical sectors in row
 * order. setSectors applies a whole ApCmdMifareSectors configuration, and the count methods
 * rebuild the alarm and scheduled-open totals from the row types.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareSectors;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

class SectorTable extends JPanel {

    private static final int columnCount = 3;
    private static final int rowGap = 2;
    private static final int columnGap = 30;
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(5,10,10,5);
    private final OfflineMifareStep owner;
    private final List<SectorRow> rows = new ArrayList<>();

    SectorTable(OfflineMifareStep owner) {
        this.owner = owner;
        buildTable();
    }


    private void buildTable() {
        // With zero rows, GridLayout adds rows as needed, and each sector fills the next three
        // cells, so headings and row parts must be added in column order.
        this.setLayout(new GridLayout(0, columnCount, columnGap, rowGap));
        this.setBorder(emptyBorder);

        addHeading("wizard.mifare.sector.table.heading.sector.number.column");
        addHeading("wizard.mifare.sector.table.heading.physical.number.column");
        addHeading("wizard.mifare.sector.table.heading.sector.type.column");

        // Builds 22 rows, the maximum the total-sectors field allows. Every row's listener gets
        // the same rows list, which fills as the loop runs.
        for (int i = 0; i < 22; i++) {
            var row = new SectorRow(i, new SectorComboListener(this.owner, this.rows));
            this.add(row.getNumberLabel());
            this.add(row.getPhysicalBox());
            this.add(row.getTypeLabel());
            this.rows.add(row);
        }
    }

    private void addHeading(String messageKey) {
        final JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(messageKey, new Object[0]));
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setLabelFor(null);
        this.add(label);
    }

    /**
     * numberOfActiveSectors must be between 0 and 22; a larger value makes rows.get throw
     * IndexOutOfBoundsException.
     */
    void enableSectors(int numberOfActiveSectors) {
        for (int i = 0; i < numberOfActiveSectors; i++) {
            rows.get(i).showSector();
        }
        for (int i = numberOfActiveSectors; i < rows.size(); i++) {
            rows.get(i).hideSector();
        }
    }

    /**
     * Row 0 is never retyped and stays default. For example, 2 alarm and 3 scheduled-open give
     * rows 1 and 2 alarm, rows 3 to 5 scheduled-open and rows 6 to 21 default, hidden rows
     * included.
     */
    void updateSectorTypes(ApCmdU8 alarmSectors, ApCmdU8 scheduledOpenSectors) {
        int alarmRange = alarmSectors.toInt();
        int scheduledOpenRange = alarmRange + scheduledOpenSectors.toInt();

        for (int i = 1; i < rows.size(); i++) {
            if (i <= alarmRange) {
                rows.get(i).setAlarmType();
            } else if (i <= scheduledOpenRange) {
                rows.get(i).setScheduledOpenType();
            } else {
                rows.get(i).setDefaultType();
            }
        }
    }

    void hideAllSectors() {
        rows.forEach(SectorRow::hideSector);
    }

    void setSectors(ApCmdMifareSectors sectorConfig) {
        final ApCmdU8[] physicalSectors = sectorConfig.getPhysicalSectors();

        // Rows are enabled before their boxes are set, because hideSector clears the selection of
        // any row outside the count; all rows are hidden first so every number is back in every box.
        hideAllSectors();
        enableSectors(physicalSectors.length);

        updateSectorTypes(sectorConfig.getAlarmSectors(), sectorConfig.getScheduledOpenSectors());
        setPhysicalSectors(physicalSectors);
    }

    /**
     * Each selection fires the combo listener, which removes that number from the other boxes.
     */
    private void setPhysicalSectors(ApCmdU8... sectors) {
        for (int i = 0; i < sectors.length; i++) {
            rows.get(i).getPhysicalBox().setSelectedItem(sectors[i]);
        }
    }

    /**
     * An enabled row with no selection has getSelectedIndex of -1, and getItemAt(-1) returns null,
     * which hasAllPhysicalSectors detects.
     */
    ApCmdU8[] getPhysicalSectors() {
        final List<ApCmdU8> sectors = new ArrayList<>();
        for (SectorRow row : rows) {
            JComboBox<ApCmdU8> box = row.getPhysicalBox();
            if (box.isEnabled()) {
                sectors.add(box.getItemAt(box.getSelectedIndex()));
            }
        }
        return sectors.toArray(new ApCmdU8[0]);
    }

    /**
     * Counts over all 22 rows, hidden ones included.
     */
    ApCmdU8 countAlarmSectors() {
        long count = 0;
        for (SectorRow sr : rows) {
            if (sr.isAlarmType()) {
                ++count;
            }
        }
        return new ApCmdU8(count);
    }

    ApCmdU8 countScheduledOpenSectors() {
        long count = 0;
        for (SectorRow sr : rows) {
            if (sr.isScheduledOpenType()) {
                ++count;
            }
        }
        return new ApCmdU8(count);
    }

    boolean hasAllPhysicalSectors() {
        final ApCmdU8[] physical = getPhysicalSectors();
        for (ApCmdU8 sector : physical) {
            if (sector == null) {
                return false;
            }
        }
        return true;
    }
}
