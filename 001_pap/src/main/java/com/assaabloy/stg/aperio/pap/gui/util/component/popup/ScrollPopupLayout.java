/*
 * Lays out the popup's visible children as a vertical stack beside a scroll bar.
 * preferredLayoutSize sums the item heights and caps the height at the scroll bar's visible
 * amount. layoutContainer first places the scroll bar, which narrows the width left for items, and
 * then shifts every item up by the scroll bar's value. The scroll bar is found by type among the
 * children, so the layout keeps no state of its own.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JScrollBar;

/**
 * Layout of a {@link ScrollablePopupMenu}: the items stacked from the top, moved up by the value
 * of the vertical scroll bar, which (when visible) takes the right edge at full height.
 */
class ScrollPopupLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {
        // Nothing is kept per component.
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        // Nothing is kept per component.
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Without a visible scroll bar the cap stays at Integer.MAX_VALUE, so the preferred height
        // is the whole stack.
        int visibleAmount = Integer.MAX_VALUE;
        Dimension dim = new Dimension();
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                if (comp instanceof JScrollBar) {
                    visibleAmount = ((JScrollBar) comp).getVisibleAmount();
                } else {
                    Dimension pref = comp.getPreferredSize();
                    dim.width = Math.max(dim.width, pref.width);
                    dim.height += pref.height;
                }
            }
        }
        Insets insets = parent.getInsets();
        // Insets are added before the cap: ten 20 px items with insets 2+2 and a visible amount of
        // 100 give min(204, 100) = 100. The width is the widest item alone, without insets or
        // scroll bar.
        dim.height = Math.min(dim.height + insets.top + insets.bottom, visibleAmount);
        return dim;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int height = parent.getHeight() - insets.top - insets.bottom;
        int x = insets.left;
        int y = insets.top;
        int position = 0;

        for (Component comp : parent.getComponents()) {
            if (comp instanceof JScrollBar && comp.isVisible()) {
                JScrollBar scrollBar = (JScrollBar) comp;
                Dimension dim = scrollBar.getPreferredSize();
                scrollBar.setBounds(x + width - dim.width, y, dim.width, height);
                width -= dim.width;
                position = scrollBar.getValue();
            }
        }

        // Starting above the top hides the items scrolled past; a value of 40 puts the first 20 px
        // item at insets.top - 40, fully out of view.
        y -= position;
        for (Component comp : parent.getComponents()) {
            if (!(comp instanceof JScrollBar) && comp.isVisible()) {
                Dimension pref = comp.getPreferredSize();
                comp.setBounds(x, y, width, pref.height);
                y += pref.height;
            }
        }
    }
}
