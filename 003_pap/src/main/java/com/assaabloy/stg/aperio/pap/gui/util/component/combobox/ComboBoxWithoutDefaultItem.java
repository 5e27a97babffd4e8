package com.assaabloy.stg.aperio.pap.gui.util.component.combobox;

import java.io.Serializable;

/**
 * This is a {@code JComboxBox<T>} wrapper which doesn't have a {@link #getSelectedItem} by default.
 * This is for when the end-user will have to select an item first, which means their {@link #getSelectedItem}
 * {@link #hasSelectedItem}, or a GUI-state, won't be valid otherwise.
 * <p>
 * See {@link ImmutableComboBox} for more documentation. 
 */
public class ComboBoxWithoutDefaultItem<E extends Serializable> extends ImmutableComboBox<E> {

	/**
	 * @param allAlternatives
	 *            The items that can be selected by the end-user. The
	 * {@link #getSelectedItem()} will start at <code>null</code> on start.
	 * The {@link #reset()} perform will reset to <code>null</code>.
	 */
	public ComboBoxWithoutDefaultItem(E[] allAlternatives) {
		// A null default passes the superclass validation, so nothing starts out selected and
		// reset() clears the selection again.
		super(allAlternatives, null);
	}

	/**
	 * Check if any of the items in the combo-box is selected.
	 * @return - {@code true} if any of the items are selected. False if not.
	 */
	public final boolean hasSelectedItem() {
		// This is true only when the selected index points at a listed item; an item not in the
		// list leaves the selection unchanged.
		return (getSelectedItem() != null);
	}

}
