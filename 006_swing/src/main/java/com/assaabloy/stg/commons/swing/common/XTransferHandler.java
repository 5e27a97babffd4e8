/*
 * Transfer handler for trees that makes sure the node under the pointer is selected before a drag
 * starts from an XTree. If the drag path is not among the current selection, the selection is
 * replaced by that single path, so getDragPaths returns paths that include it.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class XTransferHandler extends TransferHandler {

	protected TreePath[] getDragPaths(JComponent c) {
		JTree tree = (JTree) c;
		return tree.getSelectionPaths();
	}
	
	
	public void exportAsDrag(JComponent comp, InputEvent e, int action) {
		if (comp instanceof XTree) {
			XTree tree = (XTree)comp;
			updateDragPaths(tree);
		}
		super.exportAsDrag(comp, e, action);
	}
	
	private void updateDragPaths(XTree tree) {
		TreePath dragPath = tree.getDragPath();
		TreePath[] selected = tree.getSelectionPaths();
		boolean updateRequired = true;
		// When the drag path is already one of several selected paths, the whole multi-selection
		// is kept and dragged.
		if (selected != null) {
			for (int i = 0; i < selected.length; i++) {
				if (dragPath.equals(selected[i])) {
					updateRequired = false;
					break;
				}
			}
		}
		if (updateRequired) {
			tree.setSelectionPath(dragPath);
		}
	}

	
}
