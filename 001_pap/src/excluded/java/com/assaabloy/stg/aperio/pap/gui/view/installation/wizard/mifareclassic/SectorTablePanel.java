/*
 * Shows and manages the 22-row table that maps logical sectors to physical ones for
 * OfflineMifareClassicStep. The step drives it: setEnabledSectors follows the total count,
 * applySectorTypes follows the alarm and scheduled-open counts, and setSectors loads a stored
 * sector set. Reading works the other way: getPhysicalSectors collects the choices of enabled rows
 * in order. The two count methods and hasAllPhysicalSectors feed credential building, copying and
 * validation.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic.SectorRow;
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

class SectorTablePanel extends JPanel {

  private static final int columns = 3;
  private static final int verticalGap = 2;
  private static final int horizontalGap = 30;

  private static final Border tableBorder = BorderFactory.createEmptyBorder(5, 10, 10, 5);

  private final OfflineMifareClassicStep step;
  private final List<SectorRow> rows = new ArrayList<>();

  SectorTablePanel(final OfflineMifareClassicStep step) {
    this.step = step;
    buildTable();
  }

  private void buildTable() {
    // Zero rows with three columns lets GridLayout add rows as components arrive, so the 3 headers
    // and 22 rows of 3 widgets form 23 grid rows.
    setLayout(new GridLayout(0, columns, horizontalGap, verticalGap));
    setBorder(tableBorder);

    addHeaderLabel("wizard.mifare.sector.table.heading.sector.number.column");
    addHeaderLabel("wizard.mifare.sector.table.heading.physical.number.column");
    addHeaderLabel("wizard.mifare.sector.table.heading.sector.type.column");

    for (int sectorIndex = 0; sectorIndex < 22; sectorIndex++) {
      // Each row gets its own SectorSelectionListener, but all of them share this one rows list,
      // which holds all 22 rows once the loop ends.
      SectorRow row = new SectorRow(sectorIndex, new SectorSelectionListener(step, rows));

      add(row.getSectorNameLabel());
      add(row.getPhysicalSectorCombo());
      add(row.getSectorTypeLabel());

      rows.add(row);
    }
  }

  private void addHeaderLabel(final String key) {
    JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(key));
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    label.setLabelFor(null);
    add(label);
  }

  void setEnabledSectors(final int count) {
    // count must lie between 0 and 22, or rows.get throws IndexOutOfBoundsException; the step's
    // count field is bounded to 1..22.
    for (int i = 0; i < count; i++) {
      rows.get(i).enableSector();
    }
    for (int i = count; i < rows.size(); i++) {
      rows.get(i).disableSector();
    }
  }

  void applySectorTypes(final ApCmdU8 alarmSectorsCount, final ApCmdU8 scheduledOpenSectorsCount) {
    int lastAlarmSector = alarmSectorsCount.intValue();
    // For alarm 2 and scheduled 3, rows 1–2 become alarm, rows 3–5 scheduled open and rows 6–21
    // default. The loop starts at 1, so row 0 keeps its default type.
    int lastOfficeSector = lastAlarmSector + scheduledOpenSectorsCount.intValue();

    for (int i = 1; i < rows.size(); i++) {
      if (i <= lastAlarmSector) {
        rows.get(i).setAlarmType();
      } else if (i <= lastOfficeSector) {
        rows.get(i).setScheduledOpenType();
      } else {
        rows.get(i).setDefaultType();
      }
    }
  }

  void disableAllSectors() {
    rows.forEach(SectorRow::disableSector);
  }

  void setSectors(final ApCmdMifareSectors value) {
    ApCmdU8[] sectorList = value.getSectorList();
    // Rows are enabled first, because disabling a row clears its selection; applying the physical
    // sectors before this step would lose them. All rows are cleared first, so every number is
    // back in every row's list.
    disableAllSectors();
    setEnabledSectors(sectorList.length);
    applySectorTypes(value.getNumberOfAlarmSectors(), value.getNumberOfScheduledOpenSectors());
    setPhysicalSectors(sectorList);
  }

  private void setPhysicalSectors(final ApCmdU8... sectors) {
    for (int i = 0; i < sectors.length; i++) {
      // sectors must have no more entries than there are rows.
      rows.get(i).getPhysicalSectorCombo().setSelectedItem(sectors[i]);
    }
  }

  ApCmdU8[] getPhysicalSectors() {
    List<ApCmdU8> physicalSectors = new ArrayList<>();

    for (SectorRow row : rows) {
      JComboBox<ApCmdU8> avaialableSectorComboBox = row.getPhysicalSectorCombo();
      if (avaialableSectorComboBox.isEnabled()) {
        // For an enabled row with no selection, the index is -1 and getItemAt returns null. The
        // result therefore has one entry per enabled row, in row order, and may contain nulls.
        physicalSectors.add(avaialableSectorComboBox.getItemAt(avaialableSectorComboBox.getSelectedIndex()));
      }
    }
    return physicalSectors.toArray(new ApCmdU8[0]);
  }

  ApCmdU8 countAlarmSectors() {
    long alarmSectorCount = 0;
    // Counts types over all rows, enabled or not, so the result follows the last applySectorTypes
    // call rather than how many rows are enabled.
    for (SectorRow r : rows) {
      if (r.isAlarm()) {
        ++alarmSectorCount;
      }
    }
    return new ApCmdU8(alarmSectorCount);
  }

  ApCmdU8 countScheduledSectors() {
    long officeSectorCount = 0;
    for (SectorRow r : rows) {
      if (r.isScheduledOpen()) {
        ++officeSectorCount;
      }
    }
    return new ApCmdU8(officeSectorCount);
  }

  /**
   * True when every enabled row has a selection, and also when no row is enabled.
   */
  boolean hasAllPhysicalSectors() {
    for (ApCmdU8 sector : getPhysicalSectors()) {
      if (sector == null) {
        return false;
      }
    }
    return true;
  }
}
