/*
 * Shows a read-only table of door groups backed by a GroupTableModel, with its contents replaced
 * through setDoorGroups. The table is built once from the constructor's buildLayout, sorted
 * ascending on the first column, and each column gets a TextCellRenderer with a width capped at
 * the model's column width.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.GroupTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * A data panel for door groups.
 */
class DoorGroupTablePanel extends JPanel {

  private JTable table;
  private final GroupTableModel tableModel;
  private final TableRowSorter<GroupTableModel> sorter;

  DoorGroupTablePanel(final GroupTableModel tableModel) {
    this.tableModel = tableModel;
    this.sorter = new TableRowSorter<>(tableModel);
    // The first toggle sets ascending order on column 0.
    this.sorter.toggleSortOrder(0);
    buildLayout();
  }

  void setDoorGroups(final Set<ApCmdU16> groups) {
    // Only the model is handed the new set; the table shows whatever the model holds.
    this.tableModel.setApCmds(groups);
  }

  private void buildLayout() {
    final FormBuilder formBuilder = new FormBuilder(this);
    setName("DoorGroupsTablePanel");

    formBuilder.add(createScrollPane()).growboth();

    formBuilder.finish();
  }

  private JScrollPane createScrollPane() {
    JScrollPane scrollPane = new DataScrollPane(createTable());
    scrollPane.setName("DataDisplayScrollPane");

    // Always showing the vertical bar keeps the viewport width the same whether or not the list
    // overflows.
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    return scrollPane;
  }

  private JTable createTable() {
    if (table == null) {
      table = new JTable(tableModel);
      table.setName("DoorGroupsTable");
      table.setRowSelectionAllowed(false);
      table.setColumnSelectionAllowed(false);
      // With the table disabled and row selection off, it only displays the groups.
      table.setEnabled(false);
      table.setRowSorter(sorter);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      configureColumns(table);

    }
    return table;
  }

  private void configureColumns(JTable tableToFormat) {
    for (int i = 0; i < tableModel.getColumnCount(); i++) {
      final TableColumn column = tableToFormat.getColumnModel().getColumn(i);
      column.setCellRenderer(new TextCellRenderer());
      column.setPreferredWidth(tableModel.getColumnWidth(i));
      // Capping the max width at the same value as the preferred width stops a column from
      // stretching past it when the panel widens.
      column.setMaxWidth(tableModel.getColumnWidth(i));
    }
  }
}
