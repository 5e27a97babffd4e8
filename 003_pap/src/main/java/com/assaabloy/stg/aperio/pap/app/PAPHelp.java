/*
 * Provides context-sensitive help. The singleton loads a help set from the classpath and builds a
 * help frame on the Swing event thread. Once that frame exists, it installs a global F1 dispatcher
 * that opens the frame on the help page registered for the key event's source component.
 * Components are given their pages through registerHelpID; until the frame is built, or when
 * loading failed, show does nothing.
 */
package com.assaabloy.stg.aperio.pap.app;

import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.EscapeKeyStroke;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.image.Images;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PAPHelp {
	
	private static final String HELP_SET_PATH = "com/assaabloy/stg/aperio/pap/help/ST-001321-AperioProgrammingApplicationManual.hs";

	private static final Log LOGGER = LogFactory.getLog(PAPHelp.class);

	public static final int KEYBOARD_SHORTCUT = KeyEvent.VK_F1;

	public static final PAPHelp INSTANCE = new PAPHelp();

	private JFrame helpFrame;
	private JHelp helpViewer;

	/**
	 * A failure is only logged; helpViewer and helpFrame then stay null, so help requests are
	 * ignored.
	 */
	private PAPHelp() {
		try {
			createGui(createHelpSet());
			LOGGER.info("Application's help files loaded successfully");
		} catch (HelpSetException e) {
			LOGGER.error("Could not load the application's help files.", e);
		}
	}

	private HelpSet createHelpSet() throws HelpSetException {
		// Resolves the help set resource through the ClientApp class loader.
		ClassLoader classLoader = ClientApp.class.getClassLoader();
		URL helpSetUrl = HelpSet.findHelpSet(classLoader, HELP_SET_PATH);
		return new HelpSet(classLoader, helpSetUrl);
	}

	private void createGui(HelpSet helpSet) {
		// Runs later on the event thread, so the fields stay null for a short time after
		// construction and show ignores calls made in that window.
		SwingUtilities.invokeLater(() -> {
			helpViewer = new JHelp(helpSet);
			helpFrame = new JFrame();
			WindowUtils.setDynamicHelpDialogSize(helpFrame);
			// Excluding the frame from application modality keeps help usable while a modal dialog
			// is open.
			helpFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			helpFrame.getContentPane().add(helpViewer);
			helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			helpFrame.setIconImages(Images.HELP_ICON.getImages());
			helpFrame.setTitle(ResourceBundlePAP.TRANSLATOR.translate("help.title"));
			EscapeKeyStroke.addDefaultCancelActionTo(helpFrame);
			// The dispatcher is registered only after the frame is built, so F1 is handled only
			// when the help files loaded.
			registerKeyListener();
		});
	}

	private void registerKeyListener() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
			// Reacting only to the release means one F1 keystroke opens help once.
			if (event.getKeyCode() == KeyEvent.VK_F1 && event.getID() == KeyEvent.KEY_RELEASED) {
				show(event.getComponent());
			}
			return false; // Pass the event on
		});
	}

	public void show(final Component component) {
		if (helpViewer == null || helpFrame == null) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			final Component windowAncestor = getWindowAncestor(component);
			// F1 inside the help frame itself is ignored, so the viewer does not jump to a page
			// for its own components.
			if (windowAncestor != helpFrame) {
				helpViewer.setCurrentID(CSH.getHelpIDString(component));
				// If the frame is already open, only the page changes and its position is kept.
				if (!helpFrame.isShowing()) {
					helpFrame.setLocationRelativeTo(windowAncestor);
					helpFrame.setVisible(true);
					helpFrame.requestFocus();
				}
			}
		});
	}

	private Component getWindowAncestor(Component component) {
		// A Window is used directly, since it has no window ancestor of its own.
		return component instanceof Window ? component : SwingUtilities.getWindowAncestor(component);
	}

	@SuppressWarnings("WeakerAccess")
	public synchronized void registerHelpID(Component component, HelpIDKey helpIDKey) {
		// An unknown key leaves the component's current help ID unchanged.
		if (!helpIDKey.isUnknown()) {
			CSH.setHelpIDString(component, helpIDKey.getKey());
		}
	}
}
