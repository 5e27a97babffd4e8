/*
 * Keeps the door-group table in step with the configuration table: on each selection change it
 * looks up the selected row's configuration and pushes its group list to the group panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the door groups list depending on the row that is selected in the table.
 */
public class DoorGroupSelectionListener implements ListSelectionListener {
  private final DoorConfigurationTablePanel<? extends DoorConfiguration, ? extends Enum<?>> configurationPanel;
  private final DoorGroupTablePanel groupsPanel;

  public DoorGroupSelectionListener(final DoorConfigurationTablePanel<? extends DoorConfiguration, ?
      extends Enum<?>> configurationPanel,
      final DoorGroupTablePanel groupsPanel) {
    this.configurationPanel = configurationPanel;
    this.groupsPanel = groupsPanel;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
    // An empty selection leaves the group panel showing the previous groups; only a non-empty
    // selection replaces them.
    if (!selectionModel.isSelectionEmpty()) {
      // getSelectedRow gives a view index, which getConfiguration converts to a model index before
      // the lookup.
      DoorConfiguration doorConfiguration = configurationPanel.getConfiguration((configurationPanel.getTable()).getSelectedRow());
      groupsPanel.setDoorGroups(doorConfiguration.getGroupList());
    }
  }
}
