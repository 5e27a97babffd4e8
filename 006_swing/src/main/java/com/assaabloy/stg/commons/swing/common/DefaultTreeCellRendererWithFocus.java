/*
 * Tree cell renderer that, when WindowsUiFixups reports a Windows UI, gives the focused cell a
 * dashed border in the selection border colour. Every other cell gets an empty one-pixel border.
 * On any other UI the default rendering is returned unchanged.
 */
package com.assaabloy.stg.commons.swing.common;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Drop in replacement for DefaultTreeCellRenderer that draws a dashed focus border
 * when the Windows look and feel is in use.
 *
 */
public class DefaultTreeCellRendererWithFocus extends DefaultTreeCellRenderer {

    /**
     * Shared by all instances; its one-pixel insets match the dashed border's thickness, so a
     * cell's content does not shift when focus moves.
     */
    private static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
    private Border focusBorder;

    private Border getFocusBorder() {
        if (focusBorder == null) {
            // Built on the first focused cell, so the selection border colour at that moment is
            // kept for this renderer from then on.
            focusBorder = BorderFactory.createDashedBorder(getBorderSelectionColor(), 1, 1);
        }
        return focusBorder;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (WindowsUiFixups.isWindowsUi() && component instanceof JComponent) {
            JComponent jComponent = (JComponent) component;
            if (hasFocus) {
                jComponent.setBorder(getFocusBorder());
            } else {
                // The same renderer component paints every cell, so the border must be reset here
                // or the focus border would carry over to later cells.
                jComponent.setBorder(emptyBorder);
            }
        }
        return component;
    }
}
