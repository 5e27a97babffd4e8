/*
 * Combo box variant that passes its default item, and each item given to setSelectedItem, to
 * Checks.checkNotNull before use, and turns a null selection from the base class into an
 * IllegalStateException. The constructor's check runs only after the base constructor has already
 * validated and selected the default.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import com.assaabloy.stg.aperio.pap.common.Checks;

import java.io.Serializable;

public class NonNullComboBox<E extends Serializable> extends BaseComboBox<E>{
	
	public NonNullComboBox(E[] items) {
		this(items, items[0]);
	}

	public NonNullComboBox(E[] items, E defaultItem) {
		super(items, defaultItem);
		initSelection(defaultItem);
	}

	private void initSelection(E defaultItem) {
		Checks.checkNotNull(defaultItem, () -> "Null items are not allowed, as getSelectedItem() isn't allowed to return null.");
	}

	@Override
	public final void setSelectedItem(E item) {
		initSelection(item);
		super.setSelectedItem(item);
	}
	
	@Override
	public final E getSelectedItem() {
		E selectedItem = super.getSelectedItem();
		if (selectedItem == null) {
			throw new IllegalStateException("The selected item is null. This should never happen, as null items are not allowed as input.");
		}
		return selectedItem;
	}

}
