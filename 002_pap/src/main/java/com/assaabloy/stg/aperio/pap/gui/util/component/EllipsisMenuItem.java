/*
 * Menu item that appends three dots to every text passed to setText; passing getText() back adds a
 * second set.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component;

import javax.swing.JMenuItem;

public class EllipsisMenuItem extends JMenuItem {

    public EllipsisMenuItem() {
        super();
    }

    public EllipsisMenuItem(String text) {
        super(text);
    }

    @Override
    public void setText(final String text) {
        super.setText(text + "...");
    }

}
