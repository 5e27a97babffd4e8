/*
 * Table model behind CheckboxTable: column 0 is an editable Boolean holding the item's checked
 * flag and column 1 its string form. The model holds its own copy of the list, so moveItem
 * reorders rows without touching the caller's list, but the item objects are shared and checking
 * them changes the caller's items too.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.table;

import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class CheckboxTableModel<T extends CheckableItem<?>> extends AbstractTableModel {

	static final int COLUMN_CHECKBOX = 0;
	private static final int COLUMN_NAME = 1;

	private final List<T> items;

	CheckboxTableModel(List<T> items) {
		this.items = new ArrayList<>(items);
	}

	private static Class<?>[] getColumnClasses() {
		return new Class<?>[] { Boolean.class, String.class };
	}

	@Override
	public Class<?> getColumnClass(int modelIndex) {
		return getColumnClasses()[modelIndex];
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return getColumnClasses().length;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return col == COLUMN_CHECKBOX;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object result;
		switch (col) {
			case COLUMN_CHECKBOX:
				result = items.get(row).isSelected();
				break;
			case COLUMN_NAME:
				result = items.get(row).toString();
				break;
			default:
				throw Exceptions.invalidColumn(col);
		}

		return result;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (col == COLUMN_CHECKBOX) {
			Boolean checked = (Boolean) value;
			items.get(row).setSelected(checked);
			fireTableChanged(new TableModelEvent(this, row));
		}
	}
	
	void moveItem(int from, int to) {
		// The target index applies after removal: with rows A, B, C, moveItem(0, 1) gives B, A, C.
		// The full data-changed event also makes JTable clear its row selection.
		T item = items.get(from);
		items.remove(from);
		items.add(to, item);		
		fireTableDataChanged();
	}

	List<T> getItems() {
		return Collections.unmodifiableList(items);
	}

	public void uncheckItem(T item) {
		// Matches by equality of the wrapped items and takes the first match; get throws
		// NoSuchElementException when none matches.
		CheckableItem<?> itemToUncheck = items.stream().filter(x -> x.getItem().equals(item.getItem())).findFirst()
				.get();
		itemToUncheck.setSelected(false);
		fireTableDataChanged();
	}

	public T getItem(int row) {
		return items.get(row);
	}
}
