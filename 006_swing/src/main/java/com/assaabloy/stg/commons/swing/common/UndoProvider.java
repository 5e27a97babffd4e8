package com.assaabloy.stg.commons.swing.common;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Components implements this when they can undo or redo operations
 * Normally implements in the component that contains additional UndoableEditListeners
 */
public interface UndoProvider {
	/**
	 * Undoes the last action.
	 * @throws CannotUndoException
	 */
	public abstract void undo() throws CannotUndoException;

	/**
	 * Returns true if it's possible to undo an action, false otherwise
	 * @return true if it's possible to undo an action, false otherwise
	 */
	public abstract boolean canUndo();

	/**
	 * If possible, returns the name of the action that will be undone, otherwise empty string
	 * @return
	 */
	public abstract String getUndoPresentationName();

	/**
	 * Redoes the last undone action.
	 * @throws CannotRedoException
	 */
	public abstract void redo() throws CannotRedoException;

	/**
	 * Returns true if it's possible to redo an action, false otherwise
	 * @return true if it's possible to redo an action, false otherwise
	 */
	public abstract boolean canRedo();

	/**
	 * If possible, returns the name of the action that will be redone, otherwise empty string
	 * @return
	 */
	public abstract String getRedoPresentationName();

}
