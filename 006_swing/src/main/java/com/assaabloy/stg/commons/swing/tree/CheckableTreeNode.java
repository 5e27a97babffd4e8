/*
 * Keeps a tree node that has a selected flag and a second flag, allChildrenInSameState, which
 * records whether every node below it has the same selected value as it does. In dig-in mode,
 * setSelected copies the new value down to every descendant. It then walks up through the parents
 * and marks each one selected while any of its children is selected. In every mode it then
 * recomputes the same-state flags for the node's subtree and for each ancestor. These walks cast
 * every child and parent to CheckableTreeNode. add does not set the child's parent, so a child
 * reaches its parent only when the parent is passed to the child's constructor.
 */
package com.assaabloy.stg.commons.swing.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * A TreeNode implementation which is suited for use in trees where individual nodes are selectable.
 * Each node has a boolean flag representing if it's selected or not.
 */
public class CheckableTreeNode implements TreeNode {

	/**
	 * setSelected(boolean) compares the mode only with DIG_IN_SELECTION, so SINGLE_SELECTION or
	 * any other value changes this node's flag alone.
	 */
	public static final int SINGLE_SELECTION  = 0;
	public static final int DIG_IN_SELECTION  = 4;

	private int selectionMode;
	private String name;
	private TreeNode parent;
	private List children;
	private boolean selected;
	private boolean allowsChildren;
	private Icon leafIcon;
	/**
	 * Starts true because a new node has no children that could differ from it.
	 */
	private boolean allChildrenInSameState = true;

	@SuppressWarnings("unchecked")
	public CheckableTreeNode() {
		// Leaves name and parent null and allowsChildren false, and skips setSelectionMode, so the
		// mode stays 0, which is SINGLE_SELECTION.
		children = new ArrayList();
	}

	@SuppressWarnings("unchecked")
	public CheckableTreeNode(String name) {
		this(name, null);
	}

	@SuppressWarnings("unchecked")
	public CheckableTreeNode(String name, TreeNode parent) {
		this(name, parent, true, false);
	}

	@SuppressWarnings("unchecked")
	public CheckableTreeNode(String name, TreeNode parent, boolean allowsChildren, boolean selected) {
		this.name = name;
		this.parent = parent;
		this.allowsChildren = allowsChildren;
		this.selected = selected;
		// Also created by the no-argument constructor, so children is never null.
		children = new ArrayList();
		// Every constructor that takes a name starts the node in dig-in mode.
		setSelectionMode(DIG_IN_SELECTION);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		setSelected(selected, selectionMode == DIG_IN_SELECTION);
	}

	/**
	 * Example: parent P has unselected children A and B, and A.setSelected(true, true) is called.
	 * All of A's descendants become selected and P becomes selected. A's flag stays true, but P's
	 * flag becomes false because B is unselected while A is selected.
	 */
	public void setSelected(boolean selected, boolean digIn) {
		this.selected = selected;
		if (digIn) {
			if (children.size() > 0) {
				updateChildSelection(this, selected);
			}
			updateParentSelection(this);
		}
		updateMarkForChildren(this);
		updateMarkForParent(this);
	}

	/**
	 * Sets the field directly rather than calling setSelected, so each child does not start its
	 * own walk up the tree.
	 */
	private void updateChildSelection(CheckableTreeNode node, boolean selected) {
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			CheckableTreeNode child = (CheckableTreeNode) e.nextElement();
			child.selected = selected;
			updateChildSelection(child, selected);
		}
	}

	/**
	 * An unselected node leaves its parent selected only if another sibling is selected, and a
	 * selected node always selects its parent. The walk then repeats on each parent up to the
	 * root.
	 */
	private void updateParentSelection(CheckableTreeNode node) {
		CheckableTreeNode parent = (CheckableTreeNode) node.getParent();
		if (parent == null) {
			return;
		}
		if (!node.isSelected()) {
			Enumeration e = parent.children();
			boolean selectedParent = false;
			while (e.hasMoreElements()) {
				CheckableTreeNode child = (CheckableTreeNode) e.nextElement();
				if (child == node) {
					continue;
				} else if (child.isSelected()) {
					selectedParent = true;
					break;
				}
			}
			parent.selected = selectedParent;
		} else {
			parent.selected = true;
		}
		updateParentSelection(parent);
	}

	/**
	 * Works bottom-up, so each child's flag is recomputed before the check below reads it. A leaf
	 * has no children, so its flag ends up true.
	 */
	private void updateMarkForChildren(CheckableTreeNode node) {
		boolean isSame = true;
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			CheckableTreeNode child = (CheckableTreeNode) e.nextElement();
			child.updateMarkForChildren(child);
			// Compares against this instance's own selected value, which at that level is the
			// child's parent.
			if (child.isSelected() == selected && child.isAllChildrenInSameState()) {
				continue;
			}
			isSame = false;
		}
		allChildrenInSameState = isSame;
	}

	/**
	 * When node's subtree is uniform, the parent is marked uniform only if every sibling's
	 * selected value matches node's. Otherwise the parent is marked non-uniform directly, and the
	 * same step repeats up to the root.
	 */
	private void updateMarkForParent(CheckableTreeNode node) {
		CheckableTreeNode parent = (CheckableTreeNode) node.getParent();
		if (parent == null) {
			return;
		}
		if (node.isAllChildrenInSameState()) {
			boolean isSame = true;
			Enumeration e = parent.children();
			while (e.hasMoreElements()) {
				CheckableTreeNode child = (CheckableTreeNode) e.nextElement();
				if (child == node) {
					continue;
				} else if (child.isSelected() != node.isSelected()) {
					isSame = false;
					break;
				}
			}
			parent.allChildrenInSameState = isSame;
		} else {
			parent.allChildrenInSameState = false;
		}
		updateMarkForParent(parent);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	@SuppressWarnings("unchecked")
	public boolean hasChild(TreeNode child) {
		return children.contains(child);
	}

	@SuppressWarnings("unchecked")
	public void add(TreeNode child) {
		children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public boolean isLeaf() {
		// Counts actual children and ignores allowsChildren.
		return children.size() == 0;
	}

	@SuppressWarnings("unchecked")
	public Enumeration children() {
		return Collections.enumeration(children);
	}

	public TreeNode getParent() {
		return parent;
	}

	public TreeNode getChildAt(int childIndex) {
		return (TreeNode) children.get(childIndex);
	}

	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setLeafIcon(Icon leafIcon) {
		this.leafIcon = leafIcon;
	}

	public Icon getLeafIcon() {
		return leafIcon;
	}

	/**
	 * Sets the flag directly; the next setSelected on this node or a related node recalculates it.
	 */
	public void setAllChildrenInSameState(boolean selected) {
		allChildrenInSameState = selected;
	}

	public boolean isAllChildrenInSameState() {
		return allChildrenInSameState;
	}

	public void sortChildren(@SuppressWarnings("rawtypes") Comparator comparator) {
		// Sorts in place, which changes what getChildAt and getIndex return afterwards.
		Collections.sort(children, comparator);
	}

}
