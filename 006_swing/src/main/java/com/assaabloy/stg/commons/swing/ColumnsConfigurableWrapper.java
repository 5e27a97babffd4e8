/*
 * Shows a chosen subset and order of a master TableModel's columns, selected by name, and forwards
 * data, edits and change events through index maps. updateAvailable takes the master's column
 * names, and updateMaps turns the chosen names into view-to-master and master-to-view indexes.
 * When the master's header changes, tableChanged rebuilds both before passing events on to the
 * wrapper's own listeners.
 */
package com.assaabloy.stg.commons.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * {@link TableModel} implementation with {@link ColumnsConfigurable} support.
 * It wrapps exisisting {@link TableModel} and allows to manage visible columns.
 * 
 */
public class ColumnsConfigurableWrapper implements TableModel, ColumnsConfigurable, TableModelListener {
	private TableModel master;
	private String[] columns;
	/**
	 * Maps each view column index to a master column index; a name not found in the master maps to
	 * master column 0.
	 */
	private int[] map;
	/**
	 * Maps each master column index to its view index, or to -1 when that column is not shown.
	 */
	private int[] reverseMap;
	private List<String> available;
	private List<TableModelListener> listeners = new ArrayList<TableModelListener>();

	/**
	 * available must be filled before setColumns, because updateMaps looks names up in it; the
	 * event fired there reaches no listener yet.
	 */
	public ColumnsConfigurableWrapper(TableModel master) {
		this.master = master;
		updateAvailable();
		setColumns(getAvailableColumns());
		master.addTableModelListener(this);
	}

	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			updateAvailable();
			updateMaps(columns);
		}
		if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
			fireTableChanged(e);
		} else {
			// A single-column event is translated to its view index, and dropped when that column
			// is not shown.
			int column = reverseMap[e.getColumn()];
			if (column != -1) {
				fireTableChanged(new TableModelEvent((TableModel) e.getSource(), e.getFirstRow(), e
						.getLastRow(), column, e.getType()));
			}
		}
	}

	private void fireTableChanged(TableModelEvent e) {
		for (TableModelListener listener : listeners) {
			listener.tableChanged(e);
		}
	}

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
		updateMaps(columns);
		fireTableChanged(new TableModelEvent(master, TableModelEvent.HEADER_ROW));
	}

	/**
	 * Example: master columns A, B, C and columns C, A give map [2, 0] and reverseMap [1, -1, 0].
	 * If a name is listed twice, reverseMap keeps the later view index.
	 */
	private void updateMaps(String[] columns) {
		map = new int[columns.length];
		reverseMap = new int[master.getColumnCount()];
		for (int i = 0; i < reverseMap.length; i++) {
			reverseMap[i] = -1;
		}
		for (int i = 0; i < map.length; i++) {
			int masterColumn = available.indexOf(columns[i]);
			if (masterColumn == -1) {
				map[i] = 0;
			} else {
				map[i] = masterColumn;
				reverseMap[masterColumn] = i;
			}
		}
	}

	private void updateAvailable() {
		available = new ArrayList<String>();
		int count = master.getColumnCount();
		for (int i = 0; i < count; i++) {
			available.add(master.getColumnName(i));
		}
	}

	public String[] getAvailableColumns() {
		return available.toArray(new String[available.size()]);		
	}

	public void addTableModelListener(TableModelListener l) {
		// A listener already present is not added again.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public boolean equals(Object obj) {
		return master.equals(obj);
	}

	public Class<?> getColumnClass(int columnIndex) {
		return master.getColumnClass(map[columnIndex]);
	}

	public int getColumnCount() {
		return map.length;
	}

	public String getColumnName(int columnIndex) {
		return master.getColumnName(map[columnIndex]);
	}

	public int getRowCount() {
		return master.getRowCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return master.getValueAt(rowIndex, map[columnIndex]);
	}

	public int hashCode() {
		return master.hashCode();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return master.isCellEditable(rowIndex, map[columnIndex]);
	}

	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		master.setValueAt(aValue, rowIndex, map[columnIndex]);
	}

	public String toString() {
		return master.toString();
	}

	public TableModel getMaster() {
		return master;
	}

}
