/*
 * Transfer handler base whose subclasses receive the drop action. The standard two-argument
 * canImport and importData are final and forward -1 as the action, while XDropTarget calls the
 * three-argument forms with the real action.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;

public abstract class XTransferHandlerWithDropAction extends XTransferHandler {

	public final boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return canImport(comp, transferFlavors, -1);
	}
	
	public abstract boolean canImport(JComponent comp, DataFlavor[] transferFlavors, int dropAction);
	
	public final boolean importData(JComponent comp, Transferable t) {
		return importData(comp, t, -1);
	}
	
	public abstract boolean importData(JComponent comp, Transferable t, int dropAction);
	
}
