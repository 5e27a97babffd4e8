/*
 * Popup menu that shows only as many items as fit on the screen and scrolls the rest with a
 * vertical scroll bar. The scroll bar is added first as child 0, so every item's component index
 * is one higher than its item index. Each added item recomputes the visible count and reveals the
 * bar once items exceed it, and removal hides it again. When the bar is visible, show() measures
 * the items, sets the bar's range and fixes the popup size before displaying it. Wheel events and
 * bar adjustments drive relayout and repaint.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.popup;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

/**
 * {@link JPopupMenu} that shows a vertical {@link JScrollBar} when there are
 * too many items to show.
 */
public class ScrollablePopupMenu extends JPopupMenu {
    private int visibleCount;
    private JScrollBar scrollBar;
    private int firstItemHeight;
    private int widestItemWidth;
    /*
     * Provides the screen height used to compute how many items fit.
     */
    private final transient UsefulWindowUtils screenSize = new UsefulWindowUtils(null);

    public ScrollablePopupMenu() {
        this(null);
    }

    public ScrollablePopupMenu(String label) {
        super(label);
        initLayout();
    }

    private void initLayout() {
        setLayout(new ScrollPopupLayout());
        super.add(getScrollBar());
        addMouseWheelListener(e -> {
            getScrollBar().setValue(wheelScrollValue(e));
            e.consume();
        });
    }

    /**
     * Unit scrolling moves by units times the unit increment, while block scrolling moves one
     * block increment up or down according to the rotation sign.
     */
    private int wheelScrollValue(MouseWheelEvent e) {
        var sb = getScrollBar();
        return sb.getValue() + ((e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) ?
                e.getUnitsToScroll() * sb.getUnitIncrement() :
                ((e.getWheelRotation() < 0) ? -1 : 1) * sb.getBlockIncrement());
    }

    final JScrollBar getScrollBar() {
        if (scrollBar == null) {
            scrollBar = new JScrollBar(JScrollBar.VERTICAL);
            scrollBar.setName("popupScrollBar");
            scrollBar.addAdjustmentListener(e -> {
                doLayout();
                repaint();
            });
            scrollBar.setVisible(false);
        }
        return scrollBar;
    }

    @Override
    public void paintChildren(Graphics g) {
        Insets insets = getInsets();
        // Clips out the top and bottom insets so items shifted by scrolling are not painted over
        // the border.
        g.clipRect(insets.left, insets.top, getWidth(), getHeight() - insets.top - insets.bottom);
        super.paintChildren(g);
    }

    @Override
    public void addImpl(Component item, Object constraints, int index) {
        super.addImpl(item, constraints, index);
        updateVisibleCount(item.getPreferredSize().getHeight());
        // The scroll bar is excluded from the count. With a 1080-pixel screen and 24-pixel items,
        // 45 fit, so the bar appears when the 46th item is added.
        if (visibleCount < getComponentCount() - 1) {
            getScrollBar().setVisible(true);
        }
    }

    private void updateVisibleCount(double height) {
        // Uses the height of the item just added, rounding the screen height down and the item
        // height up so the count does not exceed what fits for that height.
        visibleCount = Math.floorDiv((int)Math.floor(screenSize.getScreenHeight()),
                (int)Math.ceil(height)); // Round down
    }

    @Override
    public void remove(int index) {
        super.remove(index + 1); // +1 to offset the scroll bar
        if (visibleCount >= getComponentCount() - 1) {
            getScrollBar().setVisible(false);
        }
    }

    @Override
    public void show(Component invoker, int x, int y) {
        JScrollBar scrollBar = getScrollBar();
        if (scrollBar.isVisible()) {
            // computeContentSize packs the visible height into width and the total height into
            // height, so pop.width below is a height.
            Dimension pop = computeContentSize();
            // Compute insets.
            Insets insets = getInsets();
            int ipw = insets.left + insets.right;
            int iph = insets.top + insets.bottom;

            // Update the scroll bar.
            scrollBar.setUnitIncrement(firstItemHeight);
            scrollBar.setBlockIncrement(pop.width);
            // With three 20-pixel items, two of them visible, and 2-pixel top and bottom insets,
            // the bar gets an extent of 44 over a range of 0 to 64.
            scrollBar.setValues(0, iph + pop.width, 0, iph + pop.height);

            // Compute popup size.
            int popupWidth = widestItemWidth + scrollBar.getPreferredSize().width + ipw;
            int popupHeight = iph + pop.width;
            setPopupSize(new Dimension(popupWidth, popupHeight));
        }
        super.show(invoker, x, y);
    }

    private Dimension computeContentSize() {
        // Height of the visible items and height of all items.
        int totalHeight = 0; // Total height of all items
        int h = 0;
        int i = 0;
        int minh = -1;
        int maxw = 0;
        for (Component c : getComponents()) {
            if (!(c instanceof JScrollBar)) {
                Dimension s = c.getPreferredSize();
                maxw = Math.max(maxw, s.width);
                // minh records only the first item's height, which show() then uses as the unit
                // increment.
                if (minh < 0) minh = s.height;
                if (i < visibleCount) h += s.height;
                i += 1;
                totalHeight += s.height;
            }
        }

        firstItemHeight = minh;
        widestItemWidth = maxw;
        return new Dimension(h, totalHeight);
    }

}
