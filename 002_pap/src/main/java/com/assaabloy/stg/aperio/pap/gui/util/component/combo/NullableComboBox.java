/*
 * A combo box that starts with no selection; hasSelection reports whether an item is selected.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import java.io.Serializable;

public class NullableComboBox<E extends Serializable> extends BaseComboBox<E>{

	public NullableComboBox(E[] items) {
		super(items, null);
	}

	public final boolean hasSelection() {
		return getSelectedItem() != null;
	}
	
}
