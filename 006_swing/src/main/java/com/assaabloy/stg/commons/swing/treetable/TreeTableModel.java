/*
 * Adds column names, column types and cell reads and writes for each node to TreeModel, so one
 * model serves as both the tree and the table columns.
 */
package com.assaabloy.stg.commons.swing.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{

    public abstract int getColumnCount();

    public abstract String getColumnName(int column);

    public abstract Class getColumnClass(int column);

    public abstract Object getValueAt(Object node, int column);

    public abstract boolean isCellEditable(Object node, int column);

    public abstract void setValueAt(Object aValue, Object node, int column);

}
