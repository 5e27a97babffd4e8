/*
 * Shared base for the combo box panels: a non-editable JComboBox laid out to fill the panel's
 * width, with a default item that may be null and to which reset returns. Selection reads and
 * writes go straight to the inner combo, while enabled state and action listeners are forwarded to
 * it and the panel's own name stays separate from the combo's name.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JPanel;

abstract class BaseComboBox<E extends Serializable> extends JPanel {

	private final JComboBox<E> comboBox;
	private final E defaultItem;

	BaseComboBox(E[] items, E defaultItem) {
		checkItems(items, defaultItem);

		this.comboBox = new JComboBox<>(items.clone());
		this.defaultItem = defaultItem;
		initSelection(defaultItem);
		initLayout();
	}

	private void checkItems(E[] items, E defaultItem) {
		Validate.notNull(items, "Null items are not allowed");
		// A null default is accepted and leaves the combo with no selection.
		Validate.isTrue(Objects.isNull(defaultItem) || Arrays.asList(items).contains(defaultItem), "The default item must be either null or an item that is in the provided item list.");
	}

	private void initSelection(E defaultItem) {
		comboBox.setSelectedItem(defaultItem);
		comboBox.setEditable(false);
	}

	private void initLayout() {
		PanelBuilder builder = new PanelBuilder(this);
		builder.add(this.comboBox).growx();
		builder.finish();
	}

	public void setSelectedItem(E item) {
		// On this non-editable combo an item not in the list leaves the selection unchanged, while
		// null clears it.
		comboBox.setSelectedItem(item);
	}

	public E getSelectedItem() {
		// Returns null when nothing is selected, since the index is then -1.
		return comboBox.getItemAt(comboBox.getSelectedIndex());
	}

	public final void reset() {
		this.comboBox.setSelectedItem(defaultItem);
	}

	public final void setMaximumRowCount(int count) {
		this.comboBox.setMaximumRowCount(count);
	}

	public final void setComboBoxName(String name) {
		this.comboBox.setName(name);
	}

	final String getComboBoxName() {
		return this.comboBox.getName();
	}

	@Override
	@Deprecated
	public final void setName(String name) {
		super.setName(name);
	}

	@Override
	@Deprecated
	public final String getName() {
		return super.getName();
	}

	@Override
	public final void setEnabled(boolean enabled) {
		comboBox.setEnabled(enabled);
	}

	public final void addActionListener(ActionListener listener) {
		this.comboBox.addActionListener(listener);
	}

}
