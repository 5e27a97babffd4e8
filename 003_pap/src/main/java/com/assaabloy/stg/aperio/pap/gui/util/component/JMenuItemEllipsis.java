package com.assaabloy.stg.aperio.pap.gui.util.component;

import javax.swing.JMenuItem;

/**
 * A JMenuItem component that always sets "..." on the caption
 */
public class JMenuItemEllipsis extends JMenuItem {

    public JMenuItemEllipsis() {
    }

    public JMenuItemEllipsis(String text) {
        super(text);
    }

    @Override
    public void setText(String text) {
        super.setText(text + "...");
    }
}
