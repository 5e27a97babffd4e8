package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.table.sortedtable.ListTableModel;

import java.util.Set;

/**
 * Callback told after each transfer between the two lists, receiving the moved items, the source
 * and target models, and one of the two direction constants below.
 */
public interface ItemTransferListener<T> {
    public int AVAILABLE_TO_SELECTED = 0;

    public int SELECTED_TO_AVALIBLE = 1;

    public void itemsTransfered(Set<T> values, ListTableModel<T> source, ListTableModel<T> target, int direction);

}
