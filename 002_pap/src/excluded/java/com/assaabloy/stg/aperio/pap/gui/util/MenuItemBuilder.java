package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.Preconditions;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Convenience builder for {@link JMenuItem}.
 * <p>
 * See also {@link ButtonConfigurer}.
 */
public class MenuItemBuilder {
    
    private final JMenuItem item = new JMenuItem();
    
    public MenuItemBuilder(String key, Object... args) {
        // The text, mnemonic and name all come from the key. The name is the key itself.
        ButtonConfigurer.configure(item, key, args);
    }
    
    /**
     * Appends ellipsis to the label.
     */
    public MenuItemBuilder withEllipsis() {
        // The ellipsis is appended to the already translated text, so calling this twice adds it
        // twice.
        item.setText(item.getText() + "...");
        return this;
    }
    
    /**
     * Adds an {@link ActionListener}.
     * @param actionListener a listener.
     * @return this builder.
     */
    public MenuItemBuilder withAction(ActionListener actionListener) {
        item.addActionListener(actionListener);
        return this;
    }
    
    /**
     * Allows an accelerator key.
     * @param keyStroke a key stroke.
     * @return this builder.
     */
    public MenuItemBuilder withAccelerator(KeyStroke keyStroke) {
        item.setAccelerator(keyStroke);
        return this;
    }
    
    /**
     * Sets an icon.
     * @param icon an icon.
     * @return this builder.
     */
    public MenuItemBuilder withIcon(Icon icon) {
        item.setIcon(icon);
        return this;
    }
    
    /**
     * Finishes building.
     * @return a configured menu item, ready to use.
     */
    public JMenuItem build() {
        // A menu item must have at least one ActionListener before it is returned.
        Preconditions.checkArgument(item.getActionListeners(), () -> "Attempt to build a menu item without an ActionListener");
        return item;
    }
}
