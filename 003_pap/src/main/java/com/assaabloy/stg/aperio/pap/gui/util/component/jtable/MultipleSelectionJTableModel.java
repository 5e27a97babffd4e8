/*
 * Table model that keeps its own copy of the item list and shows each item as one row. Column 0
 * holds the item's selected flag as a Boolean, so JTable draws it as an editable checkbox. Column
 * 1 holds the item's toString text. Edits to the checkbox are written back to the item, and
 * moveRow reorders the private copy.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.jtable;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class MultipleSelectionJTableModel<T extends MultipleSelectionTableDataModel<?>> extends AbstractTableModel{

    static final int CHECKBOX_COLUMN = 0;
    private static final int OPTION_DESCRIPTION_COLUMN = 1;

    private final List<T> dataList;

    MultipleSelectionJTableModel(List<T> dataList) {
        // The list itself is copied, so later changes to the caller's list do not change the rows,
        // but the items are shared and their flags change in place.
        this.dataList = new ArrayList<>(dataList);
    }

    private Class[] getColumnTypes() {
        // Returns a new array on each call; a column index outside 0..1 makes getColumnClass throw
        // ArrayIndexOutOfBoundsException.
        return new Class[] {Boolean.class, String.class};
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return getColumnTypes()[columnIndex];
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        return getColumnTypes().length;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the checkbox column can be edited; the description text is read-only.
        return col == CHECKBOX_COLUMN;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case CHECKBOX_COLUMN:
                return dataList.get(rowIndex).isSelected();
            case OPTION_DESCRIPTION_COLUMN:
                return dataList.get(rowIndex).toString();
            default:
                throw ExceptionWrapper.createRuntimeExceptionInvalidColumn(columnIndex);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        super.setValueAt(value, row, col);
        switch (col) {
            case CHECKBOX_COLUMN:
                // The value is unboxed from a Boolean, which is what JTable's checkbox editor
                // supplies for a Boolean column.
                dataList.get(row).setSelected((Boolean) value);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the item and then inserts it at toIndex. For example, with [a, b, c], moveRow(1, 2)
     * removes b to give [a, c] and then inserts it to give [a, c, b]. The full data-changed event
     * makes the table redraw every row.
     */
    void moveRow(int fromIndex, int toIndex){
        T t = dataList.get(fromIndex);
        dataList.remove(fromIndex);
        dataList.add(toIndex, t);
        fireTableDataChanged();
    }

    List<T> getDataList() {
        // A read-only view over the live list, so it reflects later moves, but the items in it can
        // still be changed.
        return Collections.unmodifiableList(dataList);
    }

}
