package com.assaabloy.stg.aperio.pap.gui.util.component;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * This utility class adds key binding to a window when the escape key is pressed it will close the window correctly.
 */
public final class EscapeKeyStroke {

    private EscapeKeyStroke() {}

    /**
     * Use this method to add an {@link ActionEvent} to a Dialog.
     * This will add an escape key stroke to dispose the dialog
     * @param dialog where the action should be added
     */
    public static void addDefaultCancelActionTo(JDialog dialog) {
        // Dialogs go through the custom entry point so the default and custom paths share one
        // binding.
        addCustomCancelActionTo(dialog, createDefaultCancelAction(dialog));
    }

    /**
     * Use this method to add an {@link ActionEvent} to a Frame.
     * This will add an escape key stroke to dispose the frame
     * @param frame where the action should be added
     */
    public static void addDefaultCancelActionTo(JFrame frame) {
        addCancelAction(frame, createDefaultCancelAction(frame));
    }

    /**
     * The purpose of this is to be able to add our own {@link ActionEvent} in some occasions
     * @param dialog where the action will be attached
     * @param cancelAction this can be a {@link ActionEvent} that dispose,hidden or something else then just close the dialog
     */
    public static void addCustomCancelActionTo(JDialog dialog, Action cancelAction) {
        addCancelAction(dialog, cancelAction);
    }

    /**
     * Disposes rather than hides, so the window releases its native resources and cannot be
     * reshown as is.
     */
    private static Action createDefaultCancelAction(final Window window) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                window.dispose();
            }
        };
    }

    private static void addCancelAction(RootPaneContainer container, final Action closeAction) {
        // Fires on key press (onKeyRelease false), not release.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus; registering again
        // replaces the previous "ESCAPE" binding.
        container.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        container.getRootPane().getActionMap().put("ESCAPE", closeAction);
    }
}
