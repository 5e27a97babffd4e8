/*
 * Shows a CheckboxTable above up and down buttons that move the selected row one place within the
 * model. Each selection change and each button press runs updateButtons, which disables both
 * buttons when hasSelection is false and otherwise enables each button unless the selected row is
 * already at that end. The buttons are built lazily by their getters, so whichever method asks
 * first creates them; the constructor builds the table, lays out the panel and then starts with
 * both buttons disabled.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.table;

import com.assaabloy.stg.aperio.pap.util.image.Images;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;

public class MovablePanel<T extends CheckableItem<?>> extends JPanel {

	private CheckboxTable<T> table;
	private JButton upButton;
	private JButton downButton;

	public MovablePanel(List<T> items) {
		initTable(items);
		initLayout();
		disableButtons();
	}
	
	public void addTableMouseListener(MouseListener listener) {
		table.addMouseListener(listener);
	}
	
	public void addTableModelListener(TableModelListener listener) {
		getTableModel().addTableModelListener(listener);
	}
	
	public List<T> getCheckedItems() {
		return table.getCheckedItems();
	}

	public List<T> getItems() {
		return table.getItems();
	}

	private void initLayout() {
		PanelBuilder builder = new PanelBuilder(this);
		builder.addMargin();
		builder.add(table).growboth().hcenter();
		builder.add(createButtonPanel()).hcenter();
		builder.finish();
	}
	

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		PanelBuilder builder = new PanelBuilder(panel);
		builder.addMargin();
		builder.add(getUpButton()).growboth().hcenter();
		builder.newLine();
		builder.add(getDownButton()).growboth().hcenter();
		builder.finish();
		return panel;
	}

	private JButton getUpButton() {
		if (upButton == null) {
			upButton = new JButton(Images.SORTING_ARROW_UP_ICON);
			upButton.setName("upButton");
			upButton.addActionListener(e -> {
					moveUp();
					updateButtons();
			});
		}
		return upButton;
	}

	private JButton getDownButton() {
		if (downButton == null) {
			downButton = new JButton(Images.SORTING_ARROW_DOWN_ICON);
			downButton.setName("downButton");
			downButton.addActionListener(e -> {
					moveDown();
					updateButtons();
			});
		}
		return downButton;
	}

	private void initTable(List<T> items) {
		table = new CheckboxTable<>(items);
		table.setName("MultipleSelectionJTable");
		table.getSelectionModel().addListSelectionListener(e -> updateButtons());
	}

	private void updateButtons() {
		if (!hasSelection()) {
			disableButtons();
			return;
		}
		// canMoveUp and canMoveDown are true at the first and last row, so each button is enabled
		// only while the row can still go that way; with 3 rows and row 1 selected, both are
		// enabled.
		getUpButton().setEnabled(!canMoveUp());
		getDownButton().setEnabled(!canMoveDown());
	}

	private void disableButtons() {
		getUpButton().setEnabled(false);
		getDownButton().setEnabled(false);
	}

	private void moveUp() {
		// Skips the move when the first row is selected, so row 0 is never moved to -1.
		if (!canMoveUp()) {
			moveSelected(-1);
		}
	}

	private void moveDown() {
		if (!canMoveDown()) {
			moveSelected(1);
		}
	}

	private void moveSelected(int index) {
		// The argument is an offset of -1 or +1: row 2 moving up calls moveItem(2, 1) and then
		// selects row 1. The selection must be set after the move because the model's data-changed
		// event clears it.
		int selectedRow = getSelectedRow();
		getTableModel().moveItem(selectedRow, selectedRow + index);
		getSelectionModel().setSelectionInterval(selectedRow + index, selectedRow+index);
	}

	// True when the last row is selected
	private boolean canMoveDown() {
		return hasSelection() && getSelectedRow() + 1 == getTableModel().getItems().size();
	}

	// True when the first row is selected
	private boolean canMoveUp() {
		return getSelectedRow() == 0;
	}

	private boolean hasSelection() {
		return GlobalFunctions.isSelectedItem(getSelectedRow());
	}

	private int getSelectedRow() {
		return table.getSelectedRow();
	}
	
	private CheckboxTableModel<T> getTableModel() {
		return table.getTableModel();
	}

	private ListSelectionModel getSelectionModel() {
		return table.getSelectionModel();
	}

	public void uncheckItem(T item) {
		table.getTableModel().uncheckItem(item);
	}

	public T getItem(int row) {
		return table.getTableModel().getItem(row);
	}
	
	public void setItems(List<T> items) {
		table.setModel(new CheckboxTableModel<>(items));
	}
}
