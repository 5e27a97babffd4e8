/*
 * Provides shared Undo and Redo actions that act on the nearest UndoProvider found by walking up
 * the parents from the permanent focus owner. When setupMenu attaches them to a menu, their
 * enabled state and names are refreshed from that provider each time the menu opens. Both actions
 * are re-enabled when the menu closes, so they stay usable outside the menu, where each one
 * rechecks canUndo or canRedo before acting.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.LocalisedAction;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class UndoHelper {
	private LocalisedAction undoAction;
	private LocalisedAction redoAction;
	private String undoName;
	private String redoName;
	
	public UndoHelper(MergedMessages msg)
	{
		undoAction = new LocalisedAction(msg, "common.undoAction")
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				UndoProvider u = getUndoProvider();
				if( u != null && u.canUndo() )
				{
					u.undo();
				}
			}
		};
		// The localised default names are kept so they can be restored when no provider is found.
		undoName = (String) undoAction.getValue(Action.NAME);
		redoAction = new LocalisedAction(msg, "common.redoAction")
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				UndoProvider u = getUndoProvider();
				if( u != null && u.canRedo() )
				{
					u.redo();
				}
			}
		};
		redoName = (String) redoAction.getValue(Action.NAME);
	}
	
	/**
	 * Unlike addToMenu, this also installs the listener that refreshes the actions.
	 */
	public void setupMenu(JMenu menu)
	{
		addToMenu(menu);
		menu.addMenuListener(menuListener);
		enableActions();
	}
	
	public void addToMenu(JMenu menu)
	{
		menu.add(undoAction).setName("undoAction");
		menu.add(redoAction).setName("redoAction");		
	}
	
	private void enableActions()
	{
		undoAction.setEnabled(true);
		redoAction.setEnabled(true);
	}
	
	private void updateActions()
	{
		UndoProvider u = getUndoProvider();
		if( u != null )
		{
			undoAction.setEnabled(u.canUndo());
			undoAction.putValue(Action.NAME, u.getUndoPresentationName());
			redoAction.setEnabled(u.canRedo());
			redoAction.putValue(Action.NAME, u.getRedoPresentationName());
		}
		else
		{
			undoAction.setEnabled(false);
			undoAction.putValue(Action.NAME, undoName);
			redoAction.setEnabled(false);
			redoAction.putValue(Action.NAME, redoName);
		}
	}

	/**
	 * Opening the menu shows the focused provider's state; closing or cancelling it re-enables
	 * both actions.
	 */
	private MenuListener menuListener = new MenuListener()
	{
		public void menuSelected(MenuEvent e) {updateActions();}
		public void menuDeselected(MenuEvent e) {enableActions();}
		public void menuCanceled(MenuEvent e) {enableActions();}			
	};

	/**
	 * Uses the permanent focus owner, which does not change on temporary focus moves such as an
	 * opened menu, so the last focused component stays the target.
	 */
	private static UndoProvider getUndoProvider() {
		Component c = getFocusOwner();
		for(; c != null; c = c.getParent())
		{
			if(c instanceof UndoProvider)
			{
				return (UndoProvider) c;
			}
		}
		return null;
	}
	
	private static Component getFocusOwner() {
		return FocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
	}
}
