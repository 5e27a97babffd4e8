/*
 * A JTable over a CheckboxTableModel that shows a checkbox column and a text column for each item,
 * allows single-row selection, and uses the item's description as a row tooltip. The checked state
 * lives in the items themselves, so selectAll, uncheckAll and getCheckedItems work on the item
 * list rather than on the table's row selection.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.table;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CheckboxTable<T extends CheckableItem<?>> extends JTable {

	private static final int CHECKBOX_COLUMN_WIDTH = 30;
	private static final int ROW_HEIGHT = 30;

	public CheckboxTable(List<T> items) {
		setModel(new CheckboxTableModel<>(items));
		setBorder(BorderFactory.createEmptyBorder());

		TableColumn column = getColumnModel().getColumn(CheckboxTableModel.COLUMN_CHECKBOX);
		column.setMaxWidth(CHECKBOX_COLUMN_WIDTH);
		
		setRowHeight(ROW_HEIGHT);

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		configureGrid();
		setBorder(BorderFactory.createEtchedBorder());
	}

	private void configureGrid() {
		setShowGrid(false);
		setOpaque(false);
	}

	/**
	 * Being final, these overrides keep the constructor's calls bound to JTable's own behaviour.
	 */
	@Override
	public final void setSelectionMode(int mode) {
		super.setSelectionMode(mode);
	}

	@Override
	public final void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
	}
	
	@Override
	public final void setBorder(Border border) {
		super.setBorder(border);
	}

	@Override
	public final void setModel(TableModel dataModel) {
		super.setModel(dataModel);
	}

	// Checks all items instead of selecting all rows.
	@Override
	public void selectAll() {
		setAllChecked(Boolean.TRUE);
	}

	@Override
	public final TableColumnModel getColumnModel() {
		return super.getColumnModel();
	}
	
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		JComponent result = (JComponent) super.prepareRenderer(renderer, row, column);
		
		result.setBorder(BorderFactory.createEmptyBorder());
		
		// The row index is used directly on the item list; a tooltip is set only for a non-empty
		// description.
		String toolTipText = getItems().get(row).getDescription();
	    if(!(toolTipText == null || toolTipText.isEmpty())) {
	    	result.setToolTipText(toolTipText);
	    }
	     
		return result;
	}
	
	public void uncheckAll() {
		setAllChecked(Boolean.FALSE);
	}

	private void setAllChecked(Boolean selected) {
		// Items change directly rather than through setValueAt, so no model event fires, and
		// repaint is needed to show the new checkbox states.
		getItems().forEach(item -> item.setSelected(selected));
		repaint();
	}

	public List<T> getCheckedItems() {
		// Keeps the model's current row order.
		return getItems().stream()
				.filter(item -> item.isSelected())
				.collect(Collectors.toList());
	}
	
	public List<T> getItems() {
		return getTableModel().getItems();
	}
	

	public CheckboxTableModel<T> getTableModel() {
		// Unchecked cast: fails with ClassCastException if another model type has been set.
		return (CheckboxTableModel<T>) getModel();
	}
}
