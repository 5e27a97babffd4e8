/*
 * Shows a read-only table of OSS product strings backed by a ProductDataTableModel, with its
 * contents replaced through setOssInfo. The table is built once from the constructor, sorted
 * ascending on the first column, and each column gets a TextCellRenderer with its width capped at
 * the model's column width; the vertical scroll bar is always shown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doorparameters;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DataScrollPane;
import com.assaabloy.stg.aperio.pap.gui.view.component.doortable.ProductDataTableModel;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Panel that shows information about the OSS for offline model.
 */

public class OssInfoPanel extends JPanel {

  private JTable table;
  private final ProductDataTableModel model;
  private final TableRowSorter<ProductDataTableModel> sorter;

  OssInfoPanel(final ProductDataTableModel model) {
    this.model = model;
    this.sorter = new TableRowSorter<>(model);
    this.sorter.toggleSortOrder(0);
    buildLayout();
  }

  /**
   * Only the model is handed the new list; the table shows whatever the model holds.
   */
  void setOssInfo(final List<String> info) {
    this.model.setProducts(info);
  }

  private void buildLayout() {
    final FormBuilder formBuilder = new FormBuilder(this);
    setName("OssInfoTablePanel");

    formBuilder.add(createScrollPane()).growboth();

    formBuilder.finish();
  }

  private JScrollPane createScrollPane() {
    JScrollPane scrollPane = new DataScrollPane(createTable());
    scrollPane.setName("OssInfoScrollPane");

    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    return scrollPane;
  }

  private JTable createTable() {
    if (table == null) {
      table = new JTable(model);
      table.setName("OssInfoTable");
      table.setRowSelectionAllowed(false);
      table.setColumnSelectionAllowed(false);
      table.setRowSorter(sorter);
      // With the table disabled and row selection off, it only displays the products.
      table.setEnabled(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      configureColumns(table);
    }
    return table;
  }

  private void configureColumns(JTable tableToFormat) {
    for (int i = 0; i < model.getColumnCount(); i++) {
      final TableColumn column = tableToFormat.getColumnModel().getColumn(i);
      column.setCellRenderer(new TextCellRenderer());
      column.setPreferredWidth(model.getColumnWidth(i));
      // Capping the max width at the preferred width keeps each column from stretching when the
      // panel grows.
      column.setMaxWidth(model.getColumnWidth(i));
    }
  }
}
