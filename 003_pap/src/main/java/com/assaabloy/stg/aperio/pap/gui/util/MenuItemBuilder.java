/*
 * Builds a JMenuItem that is not added to a menu. The constructor sets the translated text,
 * mnemonic and name through MenuItemConfigurator. Each setter changes that one item and returns
 * the builder for chaining.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Builder class for menu items that should not be added to a menu (e.g. for use
 * in button groups)
 */
public class MenuItemBuilder {

	private final JMenuItem menuItem;

	public MenuItemBuilder(String textMessageKey, Object... parameters) {
		menuItem = new JMenuItem();
		MenuItemConfigurator.configure(menuItem, textMessageKey, parameters);
	}

	public MenuItemBuilder appendEllipsisToText() {
		// Appends to the already translated text, for example "Open" becomes "Open...". Calling it
		// twice appends the dots twice.
		menuItem.setText(menuItem.getText() + "...");
		return this;
	}

	public MenuItemBuilder addActionListener(ActionListener actionListener) {
		menuItem.addActionListener(actionListener);
		return this;
	}

	public MenuItemBuilder setAccelerator(KeyStroke keyStroke) {
		menuItem.setAccelerator(keyStroke);
		return this;
	}

	public MenuItemBuilder setIcon(Icon icon) {
		menuItem.setIcon(icon);
		return this;
	}

	public JMenuItem build() {
		// Refuses to build unless at least one listener was added. Repeated calls return the same
		// item instance.
		if (menuItem.getActionListeners().length == 0) {
			throw new IllegalStateException("Attempt to build a menu item without an ActionListener");
		}
		return menuItem;
	}
}
