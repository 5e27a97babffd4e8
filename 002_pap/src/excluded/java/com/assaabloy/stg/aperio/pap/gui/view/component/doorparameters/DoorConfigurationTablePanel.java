/*
 * Wraps a sortable, single-selection JTable over a ConfigurationTableModel inside a scroll pane,
 * and maps view rows back to model rows through a shared TableRowSorter. The constructor stores
 * the MAC and group limits before building the layout, because the table is created lazily by
 * getTable during buildLayout and hands those values to a DoorRowRenderer for each column.
 * getSelectedConfiguration and hasSelection report a row only if it passes the group-limit
 * compatibility check, while getConfiguration returns the row at any view index. Outside listeners
 * attach to the table's selection model through addSelectionListener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.ConfigurationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * A data panel for door parameters.
 */

public class DoorConfigurationTablePanel<T extends DoorConfiguration, E extends Enum<E> & ViewSupplier> extends JPanel {

  private JTable table;
  private final ConfigurationTableModel<T, E> model;
  private final String selectedMac;
  private final long maxAllowedGroupValue;
  private final int maxAllowedDoorGroups;
  private final TableRowSorter<ConfigurationTableModel<T, E>> sorter;


  public DoorConfigurationTablePanel(final ConfigurationTableModel<T, E> model) {
    // The short form passes no MAC, a group value limit of -1 and the largest int as door-group
    // limit; how those limits are judged is up to DoorConfiguration's compatibility check.
    this(model, null, -1, Integer.MAX_VALUE);
  }

  public DoorConfigurationTablePanel(final ConfigurationTableModel<T, E> model,
                                     final String selectedMac, final long maxAllowedGroupValue, final int maxAllowedDoorGroups) {
    this.maxAllowedGroupValue = maxAllowedGroupValue;
    this.model = model;
    this.selectedMac = selectedMac;
    this.maxAllowedDoorGroups = maxAllowedDoorGroups;
    this.sorter = new TableRowSorter<>(model);
    // The first toggle on an unsorted column sets ascending order, so the table starts sorted by
    // column 0.
    this.sorter.toggleSortOrder(0);
    // Must run last, since getTable reads the sorter, selectedMac and the limits when it builds
    // the renderers.
    buildLayout();
  }


  private void buildLayout() {
    final PanelBuilder panelBuilder = new PanelBuilder(this);

    panelBuilder.add(createScrollPane()).growboth();

    panelBuilder.finish();
  }

  private JScrollPane createScrollPane() {
    JScrollPane scrollPane = new DataScrollPane(getTable());
    scrollPane.setName("dataDisplayScrollPane");

    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    return scrollPane;
  }

  /**
   * Creates the table on the first call and caches it; buildLayout makes that first call, so later
   * callers get the same instance.
   */
  JTable getTable() {
    if (table == null) {
      table = new JTable(model);
      table.setName("dataTable");
      table.setRowSelectionAllowed(true);
      table.setColumnSelectionAllowed(false);
      table.setEnabled(true);
      // The sorter was built on the same model, so view indices from this table can be turned into
      // model indices with sorter.convertRowIndexToModel.
      table.setRowSorter(sorter);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      configureColumns(table);
    }
    return table;
  }

  /**
   * rowNumber is a view index and is converted to a model index because sorting reorders rows;
   * unlike getSelectedConfiguration, no compatibility check is made here.
   */
  DoorConfiguration getConfiguration(final int rowNumber) {
    return model.getRow(sorter.convertRowIndexToModel(rowNumber));
  }

  String getSelectedMac() {
    return selectedMac;
  }

  private void configureColumns(JTable tableToFormat) {
    for (int i = 0; i < model.getColumnCount(); i++) {
      final TableColumn column = tableToFormat.getColumnModel().getColumn(i);
      // Each column gets its own renderer, but all share the model, sorter, MAC and limits, so
      // every cell in a row is styled by the same rule.
      column.setCellRenderer(new DoorRowRenderer<>(model, sorter, selectedMac, maxAllowedGroupValue, maxAllowedDoorGroups));
      column.setPreferredWidth(model.getColumnWidth(i));
    }
  }

  /**
   * Returns null when isSelectedItem rejects the row, when the model row is null, or when it fails
   * the compatibility check, so a highlighted but unavailable row is not reported as selected.
   */
  public DoorConfiguration getSelectedConfiguration() {
    int row = getTable().getSelectedRow();
    if (GlobalFunctions.isSelectedItem(row)) {
      final DoorConfiguration configuration = model.getRow(sorter.convertRowIndexToModel(row));
      if (configuration != null && configuration.isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups(maxAllowedGroupValue, maxAllowedDoorGroups)) {
        return configuration;
      }
    }
    return null;
  }

  /**
   * True only for a selected row that also passes the compatibility check.
   */
  public boolean hasSelection() {
    return getSelectedConfiguration() != null;
  }


  public void addSelectionListener(ListSelectionListener listener) {
    getTable().getSelectionModel().addListSelectionListener(listener);
  }

  public boolean isEmpty() {
    return !model.hasRows();
  }

}
