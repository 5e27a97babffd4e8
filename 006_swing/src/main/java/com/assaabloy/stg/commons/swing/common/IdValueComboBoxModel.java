/*
 * Combo box model that holds only IdValueContainer items and offers lookup between keys and
 * values. The list can optionally be kept sorted: a TreeSet holds the items, and rows is rebuilt
 * from it on every add. All key and value lookups scan rows in order and return the first match,
 * or null when nothing matches.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.common.changeaware.component.ChangeAwareComboBoxModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class to achieve Id-Value pairs in JComboBoxs
 */
public class IdValueComboBoxModel<E> extends ChangeAwareComboBoxModel {

	private List<E> rows;
	/**
	 * Non-null only in sorted mode; its ordering decides the row order.
	 */
	private Set<E> sortedSet;
	private IdValueContainer selectedItem;

	public IdValueComboBoxModel() {
		this(false);
	}

	public IdValueComboBoxModel(final Object[] items) {
		this(false);

        for (final Object item : items) {
            this.addElement(item);
		}
	}

	/**
	 * In sorted mode, items that the TreeSet considers equal collapse into a single row.
	 */
	public IdValueComboBoxModel(final boolean sorted) {
		if (sorted) {
			this.sortedSet = new TreeSet<E>();
		}

		this.rows = new ArrayList<E>();
	}

	@Override
	public int getSize() {
		return this.rows.size();
	}

	@Override
	public E getElementAt(final int index) {
		// An index at or past the size returns null instead of throwing.
		if (!this.rows.isEmpty() && this.rows.size() > index) {
			return this.rows.get(index);
		}
		return null;
	}

	@Override
	public void removeElementAt(final int index) {
		// Removes from rows and sortedSet, and tells listeners about the removed index.
		final E removed = this.rows.remove(index);
		if (this.sortedSet != null) {
			this.sortedSet.remove(removed);
		}
		this.fireIntervalRemoved(this, index, index);
	}

	@Override
	public void addElement(final Object obj) {
		if (obj instanceof IdValueContainer) {
			if (this.sortedSet != null) {
				this.sortedSet.add((E) obj);
				// Rebuilding from the set puts the new item at its sorted position.
				this.rows = new ArrayList<E>(this.sortedSet);
			} else {
				this.rows.add((E) obj);
			}
			this.setChanged(true);
		} else {
			throw new IllegalArgumentException("Only support for IdValueContainer. Not for " + obj);
		}
	}

	@Override
	public void removeElement(final Object obj) {

		if (this.sortedSet != null) {
			this.sortedSet.remove(obj);
		}

		this.rows.remove(obj);
	}

	@Override
	public void removeAllElements() {
		if (this.sortedSet != null) {
			this.sortedSet.clear();
		}
		// The last index is taken before clear, so the removal event covers the old rows 0 to size
		// minus 1; an empty model fires nothing.
		if (this.rows.size() > 0) {
			final int firstIndex = 0;
			final int lastIndex = this.rows.size() - 1;
			this.rows.clear();
			this.selectedItem = null;
			this.fireIntervalRemoved(this, firstIndex, lastIndex);
		} else {
			this.selectedItem = null;
		}
	}

	@Override
	public void insertElementAt(final Object obj, final int index) {
		// A sorted model would lose any position given by the caller, so insertion at an index is
		// refused.
		if (this.sortedSet != null) {
			throw new IllegalArgumentException("Can't insert elements in a sorted list");
		}

		if (obj instanceof IdValueContainer) {
			// Inserts the element at index, shifting later elements; index may equal the size.
			this.rows.add(index, (E) obj);
			this.setChanged(true);
		} else {
			throw new IllegalArgumentException("Only support for IdValueContainer. Not for " + obj);
		}
	}

	@Override
	public Object getSelectedItem() {
		return this.selectedItem;
	}

	@Override
	public void setSelectedItem(final Object anItem) {
		if (anItem == null || anItem instanceof IdValueContainer) {
			this.selectedItem = (IdValueContainer) anItem;
			this.setChanged(true);
			// The range -1 to -1 is the Swing convention for announcing a change of selection.
			this.fireContentsChanged(this, -1, -1);
		} else {
			throw new IllegalArgumentException("Only support for IdValueContainer. Not for " + anItem);
		}
	}

	public Object getSelectedKey() {
		if (this.selectedItem != null) {
			return this.selectedItem.getKey();
		} else {
			return null;
		}
	}

	public Object getKeyFromValue(final Object value) {

		for (int i = 0; i < this.rows.size(); i++) {
			final IdValueContainer container = (IdValueContainer) this.rows.get(i);
			if (container.getValue().equals(value)) {
				return container.getKey();
			}
		}

		return null;
	}

	public Object getValueFromKey(final Object key) {

		for (int i = 0; i < this.rows.size(); i++) {
			final IdValueContainer container = (IdValueContainer) this.rows.get(i);
			if (container.getKey().equals(key)) {
				return container.getValue();
			}
		}

		return null;
	}

	public IdValueContainer getItemFromKey(final Object key) {

		for (int i = 0; i < this.rows.size(); i++) {
			final IdValueContainer container = (IdValueContainer) this.rows.get(i);
			if (container.getKey().equals(key)) {
				return container;
			}
		}

		return null;
	}
}
