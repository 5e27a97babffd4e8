package com.assaabloy.stg.aperio.pap.gui.util;

import javax.swing.JButton;

/**
 * Content shown inside a dialog window.
 */
public interface DialogContent {

    /**
     * Retrieves the default {@link JButton}.
     * @return the default {@link JButton}.
     */
    JButton getDefaultButton();

    /**
     * Retrieves the dialog title.
     * @return the dialog title. 
     */
    String getTitle();

    /**
     * Checks whether the dialog can be closed.
     * @return true if the dialog can be closed.
     */
    boolean canClose();

    /**
     * Cleanup method called when closing the dialog.
     */
    void close();
}
