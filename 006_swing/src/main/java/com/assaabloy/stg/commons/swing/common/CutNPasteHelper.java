/*
 * Supplies cut, copy and paste actions that act on whichever component holds the permanent
 * keyboard focus, by handing TransferHandler's standard actions an event whose source is that
 * component. updateActions enables each action from the focus owner's TransferHandler: what it can
 * export and whether it accepts the system clipboard's flavors. Popup menus get this refresh every
 * time they are shown when registered through addMenuListener. addStandardActions(JPopupMenu)
 * refreshes once when called. The actions are created lazily and then reused, so every menu shares
 * the same Action instances and their enabled state.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.LocalisedAction;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CutNPasteHelper {
	
	/**
	 * Scratch clipboard used only to test whether exporting from the focus owner yields any
	 * content, leaving the system clipboard untouched.
	 */
	public static final Clipboard DUMMY_CLIPBOARD = new Clipboard(CutNPasteHelper.class.getName() + " Dummy Clipboard");

	private Action cutAction;
	private Action copyAction;
	private Action pasteAction;
	private MergedMessages msg;
	
	public CutNPasteHelper(MergedMessages msg) {
		this.msg = msg;
	}
	
	public void updateActions() {
		boolean cutEnabled = false;
		boolean copyEnabled = false;
		boolean pasteEnabled = false;

		Component focusOwner = getFocusOwner();
		if (focusOwner instanceof JComponent) {
			JComponent c = (JComponent)focusOwner;
			TransferHandler th = c.getTransferHandler();
			
			if (th != null) {
				int sourceActions = th.getSourceActions(c);
				// Export is probed only if the handler supports copy or move at all; MOVE alone
				// enables cut and COPY alone enables copy.
				if ((sourceActions & (TransferHandler.COPY_OR_MOVE)) != 0) {
					cutEnabled = (sourceActions & (TransferHandler.MOVE)) != 0;
					copyEnabled = (sourceActions & (TransferHandler.COPY)) != 0;

					// Contents are cleared first so that a non-null result after the export can
					// only come from this export; if nothing lands, both cut and copy stay
					// disabled.
					DUMMY_CLIPBOARD.setContents(null, null);
					th.exportToClipboard(c, DUMMY_CLIPBOARD, TransferHandler.COPY_OR_MOVE);
					if (DUMMY_CLIPBOARD.getContents(null) == null) {
						cutEnabled = copyEnabled = false;
					}
				}
				
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				Transferable trans = clipboard.getContents(null);
				if (trans != null) {
					// Paste is judged on its own, even when nothing can be exported: it is enabled
					// only if the handler accepts one of the clipboard's flavors.
					pasteEnabled = th.canImport(c, trans.getTransferDataFlavors());
				}
			}
		}

		// The getters create the actions on demand, so updateActions may run before any action was
		// requested.
		getCutAction().setEnabled(cutEnabled);
		getCopyAction().setEnabled(copyEnabled);
		getPasteAction().setEnabled(pasteEnabled);
	}

	private static Component getFocusOwner() {
		return FocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
	}
	
	public Action getCopyAction() {
		if (copyAction == null) {
			copyAction = new LocalisedAction(msg, "edit.copy") {
				public void actionPerformed(ActionEvent e) {
					Component focusOwner = getFocusOwner();
					// TransferHandler's shared actions work on the event's source, so the source
					// is replaced with the focused component instead of the menu item that fired.
					e.setSource(focusOwner);
					TransferHandler.getCopyAction().actionPerformed(e);
				}
			};
		}
		return copyAction;
	}

	public Action getCutAction() {
		if (cutAction == null) {
			cutAction = new LocalisedAction(msg, "edit.cut") {
				public void actionPerformed(ActionEvent e) {
					Component focusOwner = getFocusOwner();
					e.setSource(focusOwner);
					TransferHandler.getCutAction().actionPerformed(e);
				}
			};
		}
		return cutAction;
	}

	public Action getPasteAction() {
		if (pasteAction == null) {
			pasteAction = new LocalisedAction(msg, "edit.paste") {
				public void actionPerformed(ActionEvent e) {
					Component focusOwner = getFocusOwner();
					e.setSource(focusOwner);
					TransferHandler.getPasteAction().actionPerformed(e);
				}
				
			};
		}
		return pasteAction;
	}
	
	public void addStandardActions(JPopupMenu menu) {
		updateActions();
		menu.add(getCutAction());
		menu.add(getCopyAction());
		menu.add(getPasteAction());
	}
	
	public void addMenuListener(JPopupMenu popupMenu) {
		popupMenu.addPopupMenuListener(popupMenuListener);
	}
	
	/**
	 * Refreshes enablement just before a registered popup appears, so the items reflect the focus
	 * owner at that moment.
	 */
	private PopupMenuListener popupMenuListener = new PopupMenuListener() {
		public void popupMenuCanceled(PopupMenuEvent e) {}
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			updateActions();
		}
	};
	

	/**
	 * Unlike the popup variant this does not call updateActions, so the items show whatever
	 * enablement was last computed.
	 */
	public void addStandardActions(JMenu menu) {
		menu.add(getCutAction());
		menu.add(getCopyAction());
		menu.add(getPasteAction());
	}

}
