/*
 * Combo box that can change its selection without notifying listeners, by gating action and item
 * events on a flag.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import java.awt.event.ItemEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class SilentComboBox<E> extends JComboBox<E> {
    private boolean firingEnabled = true;

    public SilentComboBox(final ComboBoxModel<E> model) {
        super(model);
    }

    public SilentComboBox(final E[] items) {
        super(items);
    }

    @Override
    protected final void fireActionEvent() {
        if (firingEnabled) {
            super.fireActionEvent();
        }
    }

    @Override
    protected void fireItemStateChanged(ItemEvent event) {
        if (firingEnabled) {
            super.fireItemStateChanged(event);
        }
    }

    // Selects the item without firing action or item events
    public final void selectSilently(Object object) {
        try {
			firingEnabled = false;
			// The finally block restores firing even if setSelectedItem throws, so later
			// selections still notify listeners.
			super.setSelectedItem(object);
		} finally {
			firingEnabled = true;
		}
    }

    @Override
    public final E getSelectedItem() {
        // Reads the list entry at the selected index, typed as E, instead of returning the model's
        // selected object; an item that is not in the list gives index -1.
        return getItemAt(getSelectedIndex());
    }
}
