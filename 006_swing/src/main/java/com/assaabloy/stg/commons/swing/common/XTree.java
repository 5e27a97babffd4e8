/*
 * Tree that tracks the row a drag starts from and the row under a drop, and can save and restore
 * which nodes are expanded and selected. Every constructor runs init, which installs the
 * highlighting renderer and a gesture recognizer that records dragPath when a press lands inside a
 * row's bounds. Setting a transfer handler also installs DropHandler, which updates dropPath while
 * dragging and clears it on exit or drop, so XTreeCellRenderer can draw the target row as focused.
 * getState collects node objects, and setState walks the model from the root to expand and
 * reselect the matching nodes.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class XTree extends JTree {

	public XTree() {
		super();
		init();
	}

	public XTree(Object[] value) {
		super(value);
		init();
	}

	public XTree(Hashtable value) {
		super(value);
		init();
	}

	public XTree(Vector value) {
		super(value);
		init();
	}

	public XTree(TreeModel newModel) {
		super(newModel);
		init();
	}

	public XTree(TreeNode root) {
		super(root);
		init();
	}

	public XTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
		init();
	}

	private void init() {
		setCellRenderer(new XTreeCellRenderer());
		addMouseListener(defaultDragRecognizer);
		addMouseMotionListener(defaultDragRecognizer);
	}
	
	public void setTransferHandler(TransferHandler newHandler) {
		// Each call installs a fresh DropHandler as the drop target before setting the handler
		// itself.
		setDropTarget(new DropHandler());
		super.setTransferHandler(newHandler);
	}

	protected static class DropHandler extends XDropTarget {
		// Last drop path, so only changed paths get repainted
		TreePath oldPath;
		
		   protected boolean canImport(DropTargetDragEvent e) {
//		 Repaint only if new drop path
			   XTree tree = 
				   (XTree) e.getDropTargetContext().getComponent();
			   Point location = e.getLocation(); 
			   TreePath newPath = 
				   tree.getClosestPathForLocation(location.x, location.y); 
			   tree.setDropPath(newPath); 
			   // Paths are compared by reference, so an equal but distinct TreePath still repaints
			   // both bounds. Repainting the old row drops its highlight and repainting the new
			   // row adds it.
			   if (oldPath != newPath) { 
				   if (oldPath != null) { 
					   repaintPathBounds(tree, tree.getPathBounds(oldPath)); 
				   }
				   if (newPath != null) { 
					   repaintPathBounds(tree, tree.getPathBounds(newPath)); 
				   } 
				   oldPath = newPath; 
			   } 
			   // The highlight is updated before the transfer handler is asked, so the row under
			   // the pointer is marked even when the drop will be rejected.
			   return super.canImport(e); 
		   }
	
	/**
	 * getPathBounds gives null for a path that is not shown, for example one inside a collapsed
	 * parent, and then nothing is repainted.
	 */
	private void repaintPathBounds(XTree tree, Rectangle pathBounds) { 
		if (pathBounds != null) { 
			tree.repaint(pathBounds); 
		}
	}

		@Override
		public void dragExit(DropTargetEvent e) {
			super.dragExit(e);
			XTree c = (XTree) e.getDropTargetContext().getComponent();
			c.setDropPath(null);
		}

		@Override
		public void drop(DropTargetDropEvent e) {
			try {
				super.drop(e);
			} finally {
				// Running in finally resets dropPath even when super.drop rethrows a
				// RuntimeException.
				XTree c = (XTree) e.getDropTargetContext().getComponent();
				c.setDropPath(null);
			}
		}

	}

	/**
	 * Field initializers run before the constructor body calls init, so the recognizer already
	 * exists when it is registered.
	 */
	private TreeDragGestureRecognizer defaultDragRecognizer = new TreeDragGestureRecognizer();

	class TreeDragGestureRecognizer extends BasicDragGestureRecognizer {
		@Override
		protected boolean isDragPossible(MouseEvent e) {
			if (super.isDragPossible(e)) {
				JTree tree = (JTree) getComponent(e);
				if (tree.getDragEnabled()) {
					TreeUI ui = tree.getUI();
					TreePath path = ui.getClosestPathForLocation(tree, e.getX(), e.getY());
					// A press in the blank area beside a row still finds a closest path, so the
					// bounds check stops such presses from starting a drag.
					if (path != null && tree.getPathBounds(path).contains(e.getX(), e.getY())) {
						dragPath = path;
						return true;
					}
				}
			}
			return false;
		}
	}
	
	private TreePath dragPath;
	private TreePath dropPath;
	
	public TreePath getDropPath() {
		return dropPath;
	}

	protected void setDropPath(TreePath path) {
		dropPath = path;
	}

	public class State {
		/**
		 * Holds model nodes, not paths, so HashSet matching by equals and hashCode can find the
		 * same nodes again even at changed positions.
		 */
		Set<Object> expanded = new HashSet<Object>();
		Set<Object> selected = new HashSet<Object>();
		public String toString() {
			return "expanded=" + expanded + " selected=" + selected;
		}
	}

	public State getState() {
		State state = new State();
		
		// selected
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				state.selected.add(paths[i].getLastPathComponent());
			}
		}
		
		// root
		Object root = this.getModel().getRoot();
		// The root is checked on its own because a hidden root has no row, and the row loop would
		// miss it.
		if (isExpanded(new TreePath(root))) {
			state.expanded.add(root);
		}
		
		// expanded
		int rowCount = this.getRowCount();		
		for (int i = 0; i < rowCount; i++) {
			if (isExpanded(i)) {
				state.expanded.add(this.getPathForRow(i).getLastPathComponent());
			}
		}
		return state;
	}
	
	public void setState(State state) {
		List<TreePath> selected = new ArrayList<TreePath>();
		updateState(state, new TreePath(getModel().getRoot()), selected);
		setSelectionPaths(selected.toArray(new TreePath[selected.size()]));
	}

	/**
	 * Descends only into nodes saved as expanded, so a selected node under a collapsed parent is
	 * not reselected. Parents expand before their children: root, then child A. Nodes must be
	 * TreeNodes because of the cast.
	 */
	public void updateState(State state, TreePath path, List<TreePath> selected) {
		TreeNode node = (TreeNode)path.getLastPathComponent();
		if (state.selected.contains(node)) {
			selected.add(path);
		}
		if (state.expanded.contains(node)) {
			expandPath(path);
			for (Enumeration e = node.children(); e.hasMoreElements(); ) {
				TreePath child = path.pathByAddingChild(e.nextElement());
				updateState(state, child, selected);
			}
		}
	}

	/**
	 * Same rule as XTransferHandler.updateDragPaths: an already selected drag path keeps the
	 * selection, and otherwise the selection becomes just the drag path.
	 */
	public void dragStarted() {
		TreePath[] selected = getSelectionPaths();
		if (selected != null) {
			for (int i = 0; i < selected.length; i++) {
				if (dragPath.equals(selected[i])) {
					return; // drag path is selected
				}
			}
		}
		setSelectionPath(dragPath);
	}

	public TreePath getDragPath() {
		return dragPath;
	}

}
