/*
 * Holds the three widgets of one sector-table row, a name label, a physical-sector combo box and a
 * type label, together with the row's current type. The owning table enables or hides the combo
 * and sets the type. The combo reports selection changes to the listener passed in at
 * construction, and the stored type lets the table count alarm and scheduled-open rows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

final class SectorRow {

  private static final Dimension comboBoxSize = new Dimension(45, 20);
  /**
   * Position of the row in the table; row 0 is labelled as the start sector.
   */
  private final int sectorIndex;
  private JLabel sectorNameLabel;
  private JComboBox<ApCmdU8> physicalSectorCombo;
  private JLabel sectorTypeLabel;
  private final ItemListener listener;
  private SectorType sectorType;

  SectorRow(final int sectorIndex, final ItemListener listener) {
    this.sectorIndex = sectorIndex;
    // Must be assigned before disableSector, because that first call to getPhysicalSectorCombo
    // creates the combo and attaches this listener.
    this.listener = listener;
    // New rows start hidden, disabled, with nothing selected, and typed DEFAULT.
    disableSector();
    setDefaultType();
  }

  JLabel getSectorNameLabel() {
    if (sectorNameLabel == null) {
      sectorNameLabel = new JLabel(getSectorNameText());
      sectorNameLabel.setHorizontalAlignment(JLabel.CENTER);
      sectorNameLabel.setName("SectorNameLabel" + sectorIndex);
      sectorNameLabel.setLabelFor(null);
    }
    return sectorNameLabel;
  }

  private String getSectorNameText() {
    // Row 0 shows the translated start-sector text, and every other row shows its index as a
    // number.
    return sectorIndex == 0
            ? ResourceBundlePAP.TRANSLATOR.translate("wizard.mifare.configuration.start.sector")
            : Integer.toString(sectorIndex);
  }

  JComboBox<ApCmdU8> getPhysicalSectorCombo() {
    if (physicalSectorCombo == null) {
      physicalSectorCombo = new JComboBox<>(ApCmdHelper.u8Range(1, 39));
      // With no initial selection, getSelectedIndex stays -1 until a physical sector is picked.
      physicalSectorCombo.setSelectedItem(null);
      physicalSectorCombo.setPreferredSize(comboBoxSize);
      physicalSectorCombo.addItemListener(listener);
      physicalSectorCombo.setEnabled(false);
      physicalSectorCombo.setName("PhysicalSectorComboBox" + sectorIndex);
    }
    return physicalSectorCombo;
  }

  JLabel getSectorTypeLabel() {
    if (sectorTypeLabel == null) {
      sectorTypeLabel = new JLabel();
      sectorTypeLabel.setName("SectorTypeLabel" + sectorIndex);
    }
    return sectorTypeLabel;
  }

  void disableSector() {
    getPhysicalSectorCombo().setEnabled(false);
    getPhysicalSectorCombo().setSelectedItem(null);
    getPhysicalSectorCombo().setBorder(null);
    // Disabling also drops the selection and hides the combo, and getPhysicalSectors skips
    // disabled rows.
    getPhysicalSectorCombo().setVisible(false);
  }

  void enableSector() {
    getPhysicalSectorCombo().setEnabled(true);
    // A red border marks an enabled row with no physical sector. It is only recomputed when
    // enableSector is called again.
    if (getPhysicalSectorCombo().getSelectedItem() == null) {
      getPhysicalSectorCombo().setBorder(BorderFactory.createLineBorder(Color.RED));
    } else {
      getPhysicalSectorCombo().setBorder(null);
    }
    getPhysicalSectorCombo().setVisible(true);
  }

  void setDefaultType() {
    getSectorTypeLabel().setText(SectorType.DEFAULT.getTitleTranslationKey());
    sectorType = SectorType.DEFAULT;
  }

  void setAlarmType() {
    getSectorTypeLabel().setText(SectorType.ALARM.getTitleTranslationKey());
    sectorType = SectorType.ALARM;
  }

  boolean isAlarm() {
    return sectorType == SectorType.ALARM;
  }

  void setScheduledOpenType() {
    getSectorTypeLabel().setText(SectorType.SCHEDULED_OPEN.getTitleTranslationKey());
    sectorType = SectorType.SCHEDULED_OPEN;
  }

  boolean isScheduledOpen() {
    return sectorType == SectorType.SCHEDULED_OPEN;
  }

  private enum SectorType {
    DEFAULT("wizard.mifare.sector.table.heading.default"),
    ALARM("wizard.mifare.sector.table.heading.alarm"),
    SCHEDULED_OPEN("wizard.mifare.sector.table.heading.office");

    private final String label;

    SectorType(final String labelKey) {
      // The text is translated once, when the enum is first loaded; getTitleTranslationKey returns
      // this translated text, not the key.
      label = ResourceBundlePAP.TRANSLATOR.translate(labelKey);
    }

    String getTitleTranslationKey() {
      return label;
    }
  }
}
