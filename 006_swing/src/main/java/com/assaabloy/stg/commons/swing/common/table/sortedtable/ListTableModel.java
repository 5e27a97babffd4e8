/*
 * Holds its own copy of the given items as the single column of a Swing table model, one item per
 * row. After every change it fires the matching insert, delete or data-changed event so a JTable
 * over it redraws. Sorting takes effect only after setSortable(true). From then on, setSortOrder,
 * setSortable and setComparator each re-sort the whole list, while add and addAll place items
 * without re-sorting.
 */
package com.assaabloy.stg.commons.swing.common.table.sortedtable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;

/**
 * A one-column table model over a list of items, headed by a label. A sortable model keeps its
 * items in its sort order whenever the order is set; items added later go to the end until then.
 */
public class ListTableModel<T> extends AbstractTableModel {

    private final String label;
    private final List<T> items;
    private boolean sortable;
    private SortOrder sortOrder = SortOrder.ASCENDING;
    /**
     * Default order: Comparable items compare themselves to the other item, and anything else
     * compares by its String.valueOf text, so a null first item counts as "null".
     */
    private Comparator<? super T> comparator = new Comparator<T>() {
        @SuppressWarnings("unchecked")
        public int compare(T o1, T o2) {
            if (o1 instanceof Comparable) {
                return ((Comparable<Object>) o1).compareTo(o2);
            }
            return String.valueOf(o1).compareTo(String.valueOf(o2));
        }
    };

    public ListTableModel(String label, List<? extends T> items) {
        this.label = label;
        // Copying keeps later changes to the caller's list out of the model.
        this.items = new ArrayList<T>(items);
    }

    public int getRowCount() {
        return items.size();
    }

    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return label;
    }

    public T getValueAt(int rowIndex, int columnIndex) {
        return items.get(rowIndex);
    }

    public T get(int row) {
        return items.get(row);
    }

    public void add(T item) {
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    public void add(int row, T item) {
        items.add(row, item);
        fireTableRowsInserted(row, row);
    }

    public void addAll(List<? extends T> added) {
        if (!added.isEmpty()) {
            int first = items.size();
            items.addAll(added);
            // One event covers all new rows: adding 3 items to 5 fires rows 5 to 7. An empty list
            // fires nothing, since first would exceed the last row.
            fireTableRowsInserted(first, items.size() - 1);
        }
    }

    public T remove(int row) {
        T item = items.remove(row);
        fireTableRowsDeleted(row, row);
        return item;
    }

    /**
     * An item not in the list is ignored.
     */
    public void remove(T item) {
        int row = items.indexOf(item);
        if (row != -1) {
            remove(row);
        }
    }

    public void removeAll() {
        if (!items.isEmpty()) {
            // The last index is taken before clear, because the size is zero afterwards.
            int last = items.size() - 1;
            items.clear();
            fireTableRowsDeleted(0, last);
        }
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
        // Re-applies the current order, so switching sorting on sorts at once.
        setSortOrder(sortOrder);
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    /**
     * Sorts the items when the model is sortable; UNSORTED leaves them as they are.
     */
    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        if (sortable && sortOrder != SortOrder.UNSORTED) {
            // DESCENDING reverses the comparator, so 2, 9, 5 becomes 9, 5, 2.
            Comparator<? super T> order = sortOrder == SortOrder.DESCENDING ? Collections.reverseOrder(comparator) : comparator;
            Collections.sort(items, order);
            fireTableDataChanged();
        }
    }

    public void setComparator(Comparator<? super T> comparator) {
        this.comparator = comparator;
        setSortOrder(sortOrder);
    }
}
