package com.assaabloy.stg.commons.swing.displayreader;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Transfer handler.
 * Supports getting and storing data to/from clipboard.
 * 
 **/
public class DisplayTransferHandler extends TransferHandler
{
  /**
   * Store last action so getSourceActions(JComponent) may have access to it.
   */
	private int action = -1;
	
  /**
   * Default constructor. Transfers the "text" property.
   */
	public DisplayTransferHandler()
	{
		super("text");
	}

  /**
   * Gets the action from argument. Action is used for getSourceActions(JComponent)
   * called immediately after this method.
   * @param comp
   * @param clip
   * @param action
   * @throws IllegalStateException
   */
	public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException
	{
		// The action is stored before the super call because TransferHandler asks getSourceActions
		// during the export, and that answer must match the requested action.
		this.action = action;
		super.exportToClipboard(comp, clip, action);
	}

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable t)
	{
		if (comp instanceof DisplayPanel)
		{
			DisplayPanel p = (DisplayPanel)comp;
			// DisplayPanel decides itself whether the data fits; its result is returned unchanged.
			return p.insertData(t);
		}
		return super.importData(comp, t);
	}

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
   */
  public int getSourceActions(JComponent c)
	{
		// Before any clipboard export the stored value is -1, so drag and other exports report
		// NONE.
		if (action != -1)
		{
			return action;
		}
		return NONE;
	}

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
   */
  protected Transferable createTransferable(JComponent c)
	{
		if (c instanceof DisplayPanel)
		{
			DisplayPanel p = (DisplayPanel)c;
			// Only the selected text is exported, not the whole "text" property.
			return new StringSelection(p.getSelectedText());
		}
		return super.createTransferable(c);
	}

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
   */
  protected void exportDone(JComponent source, Transferable data, int action)
	{
		// Only a completed MOVE lets the panel remove its text; COPY leaves it untouched.
		if ((action == MOVE)
				&& (source instanceof DisplayPanel))
		{
			DisplayPanel p = (DisplayPanel)source;
			p.moveDone();
		}
		super.exportDone(source, data, action);
	}
}
