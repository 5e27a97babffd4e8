/*
 * Posts dialog show and dispose requests to the Swing event dispatch thread, so callers on any
 * thread can drive dialogs. The visibility check runs at execution time, so disposing a dialog
 * that is not showing does nothing.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.dialogs;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

final class DialogControllerUtils {

    private DialogControllerUtils() {
    }

    static void showDialog(final JDialog dialog) {
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
    }

    static void disposeDialogIfVisible(final JDialog dialog) {
        SwingUtilities.invokeLater(() -> {
            if (dialog.isVisible()) {
                dialog.dispose();
            }
        });
    }
}
