package com.assaabloy.stg.commons.swing.common.table.sortedtable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SortOrder;

/**
 * Table over a ListTableModel; a click on the header of a sortable model turns its sort order
 * around.
 */
public class SortedTable extends JTable {

    public SortedTable(final ListTableModel<?> model) {
        super(model);
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (model.isSortable()) {
                    // Any order but ASCENDING, UNSORTED included, turns to ASCENDING. A click on
                    // any column header counts.
                    model.setSortOrder(model.getSortOrder() == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING);
                }
            }
        });
    }
}
