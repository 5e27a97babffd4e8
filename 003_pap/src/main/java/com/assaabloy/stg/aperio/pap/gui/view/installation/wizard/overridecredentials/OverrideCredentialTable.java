/*
 * Shows the override credentials list in a JTable with single-row selection, 20-pixel rows and
 * columns that cannot be reordered. Column widths and resizability are read from the table model.
 * Tooltips show the full credential and description text. Selection changes go to the listener
 * supplied by the owning panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table showing override credentials
 */
@SuppressWarnings("serial")
class OverrideCredentialTable extends JTable {
    private static final int TABLE_ROW_HEIGHT = 20;
    /**
     * The same model is also installed through setModel; it is kept here to read per-column widths
     * and resizability.
     */
    private final OverrideCredentialsTableModel tableModel;

    /**
     * adjustColumnWidth must run after setModel. The column model is only rebuilt from the model's
     * columns when the model is set, so columns would not exist before that.
     */
    OverrideCredentialTable(OverrideCredentialsTableModel tableModel, ListSelectionListener listener) {
        super();
        this.tableModel = tableModel;
        setName("CredentialTable");
        getSelectionModel().addListSelectionListener(listener);
        setRowHeight(TABLE_ROW_HEIGHT);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setModel(tableModel);
        getTableHeader().setReorderingAllowed(false);

        adjustColumnWidth();
    }

    /**
     * These overrides are final because the constructor calls them. A subclass override would
     * otherwise run before the subclass had finished initializing.
     */
    @Override
    public final JTableHeader getTableHeader() {
        return super.getTableHeader();
    }

    @Override
    public final void setModel(TableModel dataModel) {
        super.setModel(dataModel);
    }

    @Override
    public final void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);
    }

    @Override
    public final void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
    }

    @Override
    public final ListSelectionModel getSelectionModel() {
        return super.getSelectionModel();
    }

    @Override
    public final void setName(String name) {
        super.setName(name);
    }

    /**
     * Runs for every painted cell, so each tooltip always matches the cell's current value.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
        Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
        if (c instanceof JComponent) {
            setTooltipTexts(rowIndex, vColIndex, (JComponent) c);
        }
        return c;
    }

    /**
     * Only the description and credential columns get a tooltip here; the row number column is
     * left untouched. A null credential value gives an empty tooltip instead of a
     * NullPointerException.
     */
    private void setTooltipTexts(int rowIndex, int vColIndex, JComponent jc) {
        if (vColIndex == OverrideCredentialsTableModel.DESCRIPTION_COLUMN) {
            jc.setToolTipText((String) getValueAt(rowIndex, vColIndex));
        } else if (vColIndex == OverrideCredentialsTableModel.CREDENTIAL_COLUMN) {
            Object value = getValueAt(rowIndex, vColIndex);
            jc.setToolTipText(value != null ? value.toString() : "");
        }
    }

    /**
     * View index i is used as model index i. That holds because the columns are created from the
     * model and reordering is disabled.
     */
    private void adjustColumnWidth() {
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setResizable(tableModel.isResizable(i));
            column.setPreferredWidth(tableModel.getColumnWidth(i));
        }
    }
}
