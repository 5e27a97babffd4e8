/*
 * Serves as the base Swing table model for door configuration rows, with columns described by an
 * enum. Each column index maps to the enum constant whose ordinal equals it. That constant's
 * ColumnView supplies the header name, cell class, editability, sortability and width. Rows live
 * in a private list that subclasses refill through clearRows and addRows, while subclasses provide
 * getValueAt and isDoorData.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.doortable;

import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.column.ColumnView;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ViewSupplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public abstract class ConfigurationTableModel<T extends DoorConfiguration, C extends Enum<C> & ViewSupplier> extends AbstractTableModel {
    private final List<T> rows = new ArrayList<>();
    private final C[] columns;

    protected ConfigurationTableModel(final List<T> rows, final C[] columns) {
        // Copies the elements, so later changes to the caller's list do not change the table's
        // rows.
        this.rows.addAll(rows);
        // Cloned so that changes to the caller's array cannot reorder or replace columns
        // afterwards.
        this.columns = columns.clone();
    }

    /**
     * Linear search by ordinal; with an array from values(), index 2 returns the third constant.
     * An index with no matching ordinal, such as -1 or columns.length, throws an
     * IllegalArgumentException.
     */
    public C columnAt(final int col) {
        for (C each: columns) {
            if (col == each.ordinal()) {
                return each;
            }
        }
        throw Exceptions.illegalArgument("Invalid column index: " + col);
    }

    protected void clearRows() {
        // Removes rows without firing a table event; callers must notify listeners themselves if a
        // table is already attached.
        rows.clear();
    }

    protected void addRows(final Collection<T> rows) {
        this.rows.addAll(rows);
    }

    // Abstract table model implementation

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    // Swing interface

    private ColumnView columnOf(final int col) {
        return columnAt(col).getView();
    }

    @Override
    public String getColumnName(final int col) {
        return columnOf(col).getName();
    }

    @Override
    public Class<?> getColumnClass(final int col) {
        return columnOf(col).getColumnClass();
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        return columnOf(col).isEditable();
    }

    // Custom table model members

    public abstract boolean isDoorData();

    public boolean isColumnSortable(final int in) {
        return columnOf(in).isSortable();
    }

    public int getColumnWidth(final int col) {
        return columnOf(col).getWidth();
    }

    public List<T> getRows() {
        // Returns a copy, so callers cannot add or remove rows behind the model's back.
        return new ArrayList<>(rows);
    }

    public T getRow(final int row) {
        // An index outside 0..getRowCount()-1 throws IndexOutOfBoundsException from List.get.
        return rows.get(row);
    }

    public boolean hasNoRows() {
        return rows.isEmpty();
    }
}
