/*
 * Binds the Escape key on a window's root pane to an action, by default one that disposes the
 * window. Because of WHEN_IN_FOCUSED_WINDOW, the binding fires while any component in the window
 * has focus.
 */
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

public final class EscapeKeyBinder {

	private EscapeKeyBinder() {
		// noop
	}

	/**
	 * Goes through the public overload with a dispose action, with the same effect as the JFrame
	 * variant.
	 */
	public static void bindEscape(JDialog dialog) {
		bindEscape(dialog, createCloseAction(dialog));
	}

	public static void bindEscape(JFrame window) {
		applyEscapeBinding(window, createCloseAction(window));
	}

	public static void bindEscape(RootPaneContainer container, Action action) {
		applyEscapeBinding(container, action);
	}

	private static Action createCloseAction(final Window window) {
		return new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				window.dispose();
			}
		};
	}

	private static void applyEscapeBinding(final RootPaneContainer window, final Action action) {
		// Fires on key press. Reusing the ESCAPE action key replaces any earlier Escape binding on
		// the same root pane.
		final KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		window.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, "ESCAPE");
		window.getRootPane().getActionMap().put("ESCAPE", action);
	}
}
