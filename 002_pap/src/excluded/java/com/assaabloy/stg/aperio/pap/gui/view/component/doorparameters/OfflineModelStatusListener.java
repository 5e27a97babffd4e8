/*
 * Writes a translated status message to a label whenever the configuration table's selection
 * changes to a row. For a row without a MAC it says whether the row fits the group limits and, if
 * not, whether the door-group count or the group value limit is the one reported; for a row with a
 * MAC it says whether that MAC is the panel's selected MAC or the row is unavailable.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list selection listener that displays different messages depending on offline model selection.
 */

class OfflineModelStatusListener implements ListSelectionListener {

  private final DoorConfigurationTablePanel<? extends DoorConfiguration, ? extends Enum<?>> configurationPanel;
  private final JLabel statusLabel;
  private final long maxAllowedGroupValue;
  private final int maxAllowedDoorGroups;

  OfflineModelStatusListener(DoorConfigurationTablePanel<? extends DoorConfiguration, ? extends Enum<?>> configurationPanel, final JLabel statusLabel,
                             final long maxAllowedGroupValue, int maxAllowedDoorGroups) {
    this.configurationPanel = configurationPanel;
    this.statusLabel = statusLabel;
    this.maxAllowedGroupValue = maxAllowedGroupValue;
    this.maxAllowedDoorGroups = maxAllowedDoorGroups;
  }

  @Override
  public void valueChanged(final ListSelectionEvent event) {
    int selectedRow = configurationPanel.getTable().getSelectedRow();
    // With nothing selected the label keeps its last message.
    if (GlobalFunctions.isSelectedItem(selectedRow)) {
      updateStatus(selectedRow);
    }
  }

  private void updateStatus(int selectedRow) {
    // selectedRow is a view index; getConfiguration converts it for the sorted table.
    final DoorConfiguration doorAddress = configurationPanel.getConfiguration(selectedRow);
    final long doorNumber = doorAddress.getNumber();

    if (doorAddress.hasNoMacAddress()) {
      if (doorAddress.isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups(maxAllowedGroupValue, maxAllowedDoorGroups)) {
        showMessage("aperio.offline.selected.model.available", doorNumber);
      }else {
        // Doors that support multiple groups report the door-group count limit, others the group
        // value limit, each as the second message argument after the door number.
        if (doorAddress.isMultipleDoorGroupsSupported()) {
          showMessage("aperio.offline.selected.model.invalid-number-of-door-groups", doorNumber, maxAllowedDoorGroups);
        }else {
          showMessage("aperio.offline.selected.model.invalid", doorNumber, maxAllowedGroupValue);
        }
      }
    } else {
      // equals is case-sensitive, and a null panel MAC never matches, so such rows get the
      // unavailable message.
      if (doorAddress.getMacAddress().equals(configurationPanel.getSelectedMac())) {
        showMessage("aperio.offline.selected.model.current.lock", doorNumber);
      } else {
        showMessage("aperio.offline.selected.model.unavailable", doorNumber);
      }
    }
  }

  /**
   * values fill the placeholders of the text translated for key.
   */
  private void showMessage(String key, Object... values) {
    statusLabel.setText(ResourceBundlePAP.TRANSLATOR.translate(key, values));
  }

}
