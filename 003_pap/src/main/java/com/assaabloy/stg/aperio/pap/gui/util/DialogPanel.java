package com.assaabloy.stg.aperio.pap.gui.util;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * JPanel class type special for Dialogs
 */
public abstract class DialogPanel extends JPanel {

	/**
	 * Method that will be invoked by the dialog through the controller method. The
	 * returned button will be <b>okay</b> button in the dialog and will get focus.
	 * I.e. pressing "ENTER" key will execute this button.
	 * 
	 * @return the default button
	 */
	public abstract JButton getDefaultButton();

    /**
     * @return the translation key of the panel title
     */
    public abstract String getTitleTranslationKey();

	/**
	 * Controller method to check if the dialog should be magical closable with
	 * ESCAPE key. This default impl. returns true in the common use case. But this
	 * method can be overriden in children classes.
	 * 
	 * @return if true it will add the ESCAPE key to the dialog
	 */
	public boolean shouldBeClosableWithEscapeKey() {
		// Override to return false for dialogs that must not close on ESCAPE.
		return true;
	}

	/**
	 * Dispose the main window ancestor of a component.
	 */
	public void disposeWindowAncestor() {
		Window windowAncestor = SwingUtilities.getWindowAncestor(this);
		// A panel not yet placed in a window has no ancestor, so this call then does nothing.
		if (windowAncestor != null) {
			windowAncestor.dispose();
		}
	}
}
