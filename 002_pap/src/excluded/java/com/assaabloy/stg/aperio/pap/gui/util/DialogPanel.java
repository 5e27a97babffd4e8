/*
 * Gives dialog content a default that always allows closing, and closes by disposing whichever
 * window contains the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base panel for {@link DialogContent}. Closing it disposes the enclosing window.
 */
public abstract class DialogPanel extends JPanel implements DialogContent {

    @Override
    public boolean canClose() {
        return true;
    }

    @Override
    public void close() {
        // This is null when the panel is not inside a window, and then close does nothing.
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.dispose();
        }
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize(preferredSize);
    }
}
