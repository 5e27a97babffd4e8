/*
 * Builds the single-selection JTable for the RFID configuration step. It wires in the caller's
 * selection listener and takes column widths and third-column tooltips from an
 * RfidConfigTableModel. The static factory is the only way to obtain one, because the constructor
 * is private.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class RfidConfigurationTable extends JTable {

    private static final int ROW_HEIGHT = 20;

    private RfidConfigurationTable(TableModel model) {
        super(model);
    }

    /**
     * The handler is attached to the selection model, so it hears row selection changes. The model
     * must be an RfidConfigTableModel because widths and tooltips are read from it.
     */
    public static RfidConfigurationTable create(RfidConfigTableModel model, ListSelectionListener tableHandler) {
        RfidConfigurationTable table = new RfidConfigurationTable(model);
        table.setName("RfidConfigurationTable");
        table.getSelectionModel().addListSelectionListener(tableHandler);
        table.setRowHeight(ROW_HEIGHT);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false); // Disable column re-ordering
        sizeColumns(table, model);
        return table;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
        Component retVal = super.prepareRenderer(renderer, row, col);

        // Column reordering is disabled in create, so view column 2 stays the model's third
        // column, and its cells get the row's HTML details as their tooltip.
        if (col == 2 && retVal instanceof JComponent) {
            JComponent jc = (JComponent) retVal;
            jc.setToolTipText(tooltipFor(row));
        }
        return retVal;
    }

    private String tooltipFor(int row) {
        return ((RfidConfigTableModel) getModel()).getDetailsHtml(row);
    }

    private static void sizeColumns(RfidConfigurationTable table, RfidConfigTableModel model) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(model.getColumnWidth(i));
        }
    }
}
