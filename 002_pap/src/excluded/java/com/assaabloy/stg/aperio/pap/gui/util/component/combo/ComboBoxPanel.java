/*
 * Wraps a non-editable JComboBox in a panel and keeps a set of items that can be shown but not
 * chosen. An inner item listener acts on events that WindowUtils.isSelected accepts: when such an
 * event carries an unavailable item, it restores the item recorded from the previous other event,
 * closes the popup and passes the refused item to the selection listener. The full item set is
 * kept apart from the combo, so setUnavailableItems can refuse marking everything unavailable and
 * can move the selection off an item that has just become unavailable.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ComboBoxPanel<E extends Serializable> extends JPanel{
	
	private final JComboBox<E> comboBox;
	private final E defaultItem;
	private final Set<E> items;
	private Collection<E> unavailableItems = new HashSet<>();
	/**
	 * Starts as a no-op so the item listener can call it without a null check; being transient, it
	 * is not kept when the panel is serialized.
	 */
	private transient SelectionListener<E> selectionListener = (e) -> {/*do nothing*/};
	
	public ComboBoxPanel(E[] items) {
		// A null array fails here with a NullPointerException before checkItems runs, and an empty
		// array throws ArrayIndexOutOfBoundsException.
		this(items, items[0]);
	}

	public ComboBoxPanel(E[] items, E defaultItem) {
		checkItems(items, defaultItem);
		
		// defensive copy
		this.items = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(items)));
		comboBox = new JComboBox<>(items.clone());
		this.defaultItem = defaultItem;
		comboBox.addItemListener(new ItemChangeListener());
		initSelection(defaultItem);
		initLayout();
	}

	private void checkItems(E[] items, E defaultItem) {
		Validate.notNull(items, "Null items are not allowed");
		Validate.isTrue(Arrays.asList(items).contains(defaultItem), "The default item must be an item that is in the provided item list.");
	}
	
	private void requireNonNull(E item) {
		Validate.notNull(item, "Null items are not allowed, as getSelectedItem() isn't allowed to return null.");
	}

	private void initSelection(E defaultItem) {
		comboBox.setSelectedItem(defaultItem);
		comboBox.setEditable(false);
	}

	private void initLayout() {
		PanelBuilder builder = new PanelBuilder(this);
		builder.add(comboBox).growx();
		builder.finish();
	}

	public void setSelectedItem(E item) {
		requireNonNull(item);
		comboBox.setSelectedItem(item);
	}
	
	public final E getSelectedItem() {
		E selectedItem = comboBox.getItemAt(comboBox.getSelectedIndex());
		if (selectedItem == null) {
			throw new IllegalStateException(
				"The selected item is null. This should never happen, as null items are not allowed as input.");
		}
		return selectedItem;
	}
	
	public void setUnavailableItems(Set<E> unavailableItems) {
		Validate.notNull(unavailableItems, "Unavailable item set cannot be null");
		// Only a set equal to the full item set is refused.
		Validate.isTrue(!items.equals(unavailableItems), "Unable to set all items to unavailable");
		
		this.unavailableItems = new HashSet<>(unavailableItems);
		
		// The replacement is the first available item in HashSet iteration order, which need not
		// match the order shown in the combo.
		if (unavailableItems.contains(getSelectedItem())) {
			items.stream()
					.filter(item -> !unavailableItems.contains(item))
					.findFirst()
					.ifPresent(this::setSelectedItem);
		}
	}
	
	public void setSelectionListener(SelectionListener<E> listener) {
		this.selectionListener = listener;
	}
	
	public final void setComboBoxName(String name) {
		this.comboBox.setName(name);
	}
	
	public final void addActionListener(ActionListener listener) {
		this.comboBox.addActionListener(listener);
	}
	
	final String getComboBoxName() {
		return this.comboBox.getName();
	}
	
	public final void reset() {
		// The unavailable set is cleared first, so the item listener does not revert the selection
		// of the default item.
		unavailableItems.clear();
		comboBox.setSelectedItem(defaultItem);
	}

	@Override
	public final void setEnabled(boolean enabled) {
		comboBox.setEnabled(enabled);
	}
	
	private void hidePopup() {
		comboBox.setPopupVisible(false);
	}
	
	@FunctionalInterface
	public interface SelectionListener<E extends Serializable> {
		void action(E lastSelectedItem);
	}
	
	// Reverts the selection to the previous item when an unavailable item is chosen
	private class ItemChangeListener implements ItemListener {

		private E previousItem;
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (WindowUtils.isSelected(e)) {
				@SuppressWarnings("unchecked")
				E currentItem = (E) e.getItem();
				if (unavailableItems.contains(currentItem)) {
					setSelectedItem(previousItem);
					hidePopup();
					selectionListener.action(currentItem);
				}
			} else {
				// Events not accepted by isSelected store their item here, and that item is what
				// the next refused selection is reverted to.
				previousItem = (E) e.getItem();
			}
		}
		
	}
}
