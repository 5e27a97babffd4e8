/*
 * Table model holding a sorted list of devices as rows, with a fixed set of enum constants as
 * columns. The title, class, editability, visibility and width of every column come from that
 * constant's ColumnDescriptor, which getView returns. Subclasses refill the rows in reload through
 * clearRows and addRows.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.table;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Uses Generics to support different types of device list.
 */
public abstract class InstallationTableModel<D extends Device, C extends Enum<C> & ViewSupplier>
        extends AbstractTableModel {

    /**
     * Owned copy of the rows. Callers read it only through getRows, which returns a copy, or
     * through getRow and indexOfRow.
     */
    private final List<D> rows = new ArrayList<>();
    private final C[] columns;

    protected InstallationTableModel(List<D> rows, C[] columns) {
        // This sorts the caller's list in place before it is copied, so the passed list is
        // reordered as well. Rows added later through addRows are not sorted.
        Collections.sort(rows);
        this.rows.addAll(rows);
        this.columns = columns.clone();
    }

    /**
     * The column is found by matching the index against each constant's ordinal, not its position
     * in the array. With constants A, B and C (ordinals 0, 1 and 2), index 2 gives C. An index
     * matching no ordinal, such as 5, throws IllegalArgumentException.
     */
    public C getColumn(int column) {
        for (C enumValue : columns) {
            if (column == enumValue.ordinal()) {
                return enumValue;
            }
        }
        throw Exceptions.illegalArgument("Invalid column index: " + column);
    }

    /**
     * Neither clearRows nor addRows fires a table-model event itself.
     */
    protected void clearRows() {
        rows.clear();
    }

    protected void addRows(Collection<D> items) {
        rows.addAll(items);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    private ColumnDescriptor getColumnDescriptor(int column) {
        return getColumn(column).getView();
    }

    @Override
    public String getColumnName(int column) {
        return getColumnDescriptor(column).getTitle();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return getColumnDescriptor(columnIndex).getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return getColumnDescriptor(columnIndex).isEditable();
    }

    public boolean isColumnVisible(int columnIndex) {
        return getColumnDescriptor(columnIndex).isVisible();
    }

    public int getColumnWidth(int columnIndex) {
        return getColumnDescriptor(columnIndex).getWidth();
    }

    public List<D> getRows() {
        return new ArrayList<>(rows);
    }

    public D getRow(int row) {
        return rows.get(row);
    }

    public int indexOfRow(D device) {
        return rows.indexOf(device);
    }

    public abstract void reload();
}
