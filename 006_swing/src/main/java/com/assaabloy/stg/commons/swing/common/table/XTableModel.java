package com.assaabloy.stg.commons.swing.common.table;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the table models whose rows show values of type V kept under keys of type K.
 */
public abstract class XTableModel<K, V> extends AbstractTableModel {
}
