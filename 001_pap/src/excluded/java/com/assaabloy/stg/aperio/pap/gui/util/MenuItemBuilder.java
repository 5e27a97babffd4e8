/*
 * Builds one menu item fluently: the constructor sets translated text, mnemonic and name from a
 * resource key, and each with method changes that same item and returns the builder. build checks
 * that at least one action listener was attached before handing the item out.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.Preconditions;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItemBuilder {

    private final JMenuItem menuItem = new JMenuItem();

    public MenuItemBuilder(String itemName, Object... args) {
        ButtonLabeler.applyTextAndMnemonic(menuItem, itemName, args);
    }

    public MenuItemBuilder withEllipsis() {
        // Appends to the translated text the constructor already set.
        menuItem.setText(menuItem.getText() + "...");
        return this;
    }

    public MenuItemBuilder withAction(ActionListener listener) {
        menuItem.addActionListener(listener);
        return this;
    }

    public MenuItemBuilder withAccelerator(KeyStroke accelerator) {
        menuItem.setAccelerator(accelerator);
        return this;
    }

    public MenuItemBuilder withIcon(Icon menuItemIcon) {
        menuItem.setIcon(menuItemIcon);
        return this;
    }

    public JMenuItem build() {
        // Fails when no listener was added through withAction; the item returned is the builder's
        // own instance, not a copy.
        Preconditions.requireNonEmptyArray(menuItem.getActionListeners(), () -> "Attempt to build a menu item without an ActionListener");
        return menuItem;
    }
}
