/*
 * Renderer that draws an XTree's current drop-target node as focused by forcing hasFocus to true
 * before delegating to the base renderer.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class XTreeCellRenderer extends DefaultTreeCellRendererWithFocus {

	public XTreeCellRenderer() {
		
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		if (tree instanceof XTree) {
			XTree xtree = (XTree)tree;
			TreePath dropPath = xtree.getDropPath();
			if (dropPath != null) {
				Object dropNode = dropPath.getLastPathComponent();
				// Comparison is by identity, so only the exact node instance at the end of the
				// drop path is highlighted.
				if (dropNode == value) {
					hasFocus = true;
				}
			}
		}
		
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
	
}
