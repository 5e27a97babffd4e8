/*
 * Drop target that sends drag-and-drop decisions to the target component's TransferHandler. It
 * passes along the drop action when the handler is an XTransferHandlerWithDropAction and uses the
 * plain two-argument calls otherwise. Drag enter, drag over and action-change events either accept
 * with the current action or reject, based on canImport(DropTargetDragEvent), which subclasses may
 * override. Drop repeats the handler check, then accepts, imports and reports completion.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class XDropTarget extends DropTarget {
	
	/**
	 * A component without a transfer handler never accepts a drop.
	 */
	private boolean canImport(TransferHandler th, JComponent tree, DataFlavor[] flavors, int dropAction) {
		if (th == null) {
			return false;
		} else if (th instanceof XTransferHandlerWithDropAction) {
			return ((XTransferHandlerWithDropAction)th).canImport(tree, flavors, dropAction);
		} else {
			return th.canImport(tree, flavors);
		}
	}
	
	/**
	 * Reached only after canImport succeeded for the same handler, so th is non-null here.
	 */
	private boolean importData(TransferHandler th, JComponent c, Transferable t, int dropAction) {
		if (th instanceof XTransferHandlerWithDropAction) {
			return ((XTransferHandlerWithDropAction)th).importData(c, t, dropAction);
		} else {
			return th.importData(c, t);
		}
	}
	
	
	
	protected boolean canImport(DropTargetDragEvent e) {
		Component src = e.getDropTargetContext().getComponent();
		if (src instanceof JComponent) {
			JComponent tree = (JComponent)src;
			DataFlavor[] flavors = e.getCurrentDataFlavors();
			TransferHandler th = tree.getTransferHandler();
			if (canImport(th, tree, flavors, e.getDropAction())) {
				return true;				
			}
		}
		return false;
	}
	
	public void dragEnter(DropTargetDragEvent e) {
		if (canImport(e)) {
			e.acceptDrag(e.getDropAction());
		} else {
			e.rejectDrag();
		}
	}

	public void dragOver(DropTargetDragEvent e) {
		if (canImport(e)) {
			e.acceptDrag(e.getDropAction());
		} else {
			e.rejectDrag();
		}
	}

	public void drop(DropTargetDropEvent e) {
		DataFlavor[] flavors = e.getCurrentDataFlavors();
		
		// Unlike the drag path, this cast assumes the target component is a JComponent.
		JComponent c = (JComponent)e.getDropTargetContext().getComponent();
		TransferHandler th = c.getTransferHandler();
        int dropAction = e.getDropAction();
		if (canImport(th, c, flavors, dropAction)) {
			e.acceptDrop(dropAction);
			try {
				Transferable t = e.getTransferable();
				e.dropComplete(importData(th, c, t, dropAction));
			} catch (RuntimeException re) {
				// The accepted drop gets a failed completion call before the exception propagates
				// to the caller.
				e.dropComplete(false);
				throw re;
			} 
		} else {
			e.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent e) {
		if (canImport(e)) {
			e.acceptDrag(e.getDropAction());
		} else {
			e.rejectDrag();
		}
	}

}
