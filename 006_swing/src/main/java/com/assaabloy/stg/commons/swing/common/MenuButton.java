/*
 * A button that opens a popup menu directly below itself when pressed, with a small downward arrow
 * painted near its right edge. Pressing runs showMenu, which first notifies the registered
 * MenuButtonListener objects and only then shows the menu. Because of this order, a listener can
 * create or replace the menu with setMenu just before it appears. The static main builds a demo
 * window with two rows of buttons, one row using a fixed menu and the other a menu supplied by a
 * listener.
 */
package com.assaabloy.stg.commons.swing.common;

import com.assaabloy.stg.commons.swing.xpanel.XFrameAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;

/**
 * Button that supports a popup menu.
 * <p>
 * Pressing it shows the popup menu. Listeners are notified before the menu is
 * shown, which allows the popup menu to be built only when it is requested.
 */
public class MenuButton extends JButton {
    /**
     * EventListenerList stores entries as alternating listener class and listener pairs, which
     * fireMenuOpened walks two at a time.
     */
    EventListenerList listenerList = new EventListenerList();

    /**
     * Draws a downward-pointing triangle 8 pixels wide and 4 tall in the button's foreground
     * colour, as four horizontal rows that shrink by one pixel on each side.
     */
    private class ArrowIcon implements Icon, UIResource, Serializable {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(getForeground());
            // The origin is moved to the icon position so the rows can use fixed coordinates, then
            // moved back at the end so later painting on g is not shifted.
            g.translate(x, y);

            g.drawLine(0, 0, 7, 0);
            g.drawLine(1, 1, 6, 1);
            g.drawLine(2, 2, 5, 2);
            g.drawLine(3, 3, 4, 3);

            g.translate(-x, -y);
        }

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 4;
        }

    }

    private JPopupMenu menu;
    protected Icon arrowIcon;

    public MenuButton(Action a) {
        super(a);
        setName(a.toString());
        // Each button builds its own arrow; subclasses may replace the protected field or set it
        // to null to draw no arrow.
        arrowIcon = new ArrowIcon();

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMenu();
            }
        });
    }

    public MenuButton(Action a, JPopupMenu menu) {
        this(a);
        // A menu passed here is used as is, and a listener may still replace it through setMenu.
        this.menu = menu;
    }

    public void setText(String text) {
        // Four spaces are added to every text, so the preferred width includes blank room after
        // the text where paintComponent draws the arrow.
        text += "    ";
        super.setText(text);
    }

    public void paintComponent(Graphics g) {
        boolean ltr = true;
        super.paintComponent(g);
        Icon i = null;
        int ix = 0, iy = 0;
        int iconWidth = 0;
        Insets insets = getInsets();
        // The arrow is placed inside the insets, and painting stops when no inner area is left.
        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);
        if (height <= 0 || width <= 0) {
            return;
        }
        int left = insets.left, top = insets.top;
        int right = left + (width - 1);
        int bottom = top + (height - 1);
        int ax = (ltr ? right : left);
        i = arrowIcon;
        if (i != null) {
            iconWidth = i.getIconWidth();
            int iconHeight = i.getIconHeight();
            if (ltr) {
                // The arrow ends at the right edge: with left inset 5 and inner width 100, ax = 5
                // + 99 - 8 = 96.
                ax = left + (width - 1) - iconWidth;
                ix = left + (width - 1) - iconWidth - 5;
            } else {
                ax = left;
                ix = left + 5;
            }
            // The arrow is centred vertically: with top 2 and inner height 20, bottom is 21 and iy
            // = 2 + 9 - 2 = 9.
            iy = top + ((bottom - top) / 2) - (iconHeight / 2);
            arrowIcon.paintIcon(this, g, ax, iy);
        }

    }

    private void showMenu() {
        // Listeners run before the menu is read, so a menu they set is the one that is shown.
        fireMenuOpened();
        menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // The button is deselected when the menu is hidden.
                setSelected(false);
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        // The menu opens at the button's left edge, just below its bottom.
        menu.show(this, 0, getSize().height);
    }

    public JPopupMenu getMenu() {
        return menu;
    }

    public void setMenu(JPopupMenu menu) {
        this.menu = menu;
    }

    public void addMenuButtonListener(MenuButtonListener l) {
        listenerList.add(MenuButtonListener.class, l);
    }

    public void removeMenuButtonListener(MenuButtonListener l) {
        listenerList.remove(MenuButtonListener.class, l);
    }

    public MenuButtonListener[] getMenuButtonListeners() {
        return listenerList
                .getListeners(MenuButtonListener.class);
    }

    protected void fireMenuOpened() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Only entries registered under MenuButtonListener are called, from the most recently
            // added to the first.
            if (listeners[i] == MenuButtonListener.class) {
                MenuButtonListener listener = (MenuButtonListener) listeners[i + 1];
                listener.menuOpened(this);
            }
        }
    }

    public static void main(String[] args) {
        XPanel.setSystemLookAndFeel();

        XPanel panel = new XPanel();
        panel.setTitle("Popup menu test");
        panel.setLayout(new BorderLayout());
        JToolBar toolbar = new JToolBar();
        panel.add(toolbar, BorderLayout.PAGE_START);
        toolbar.setBorderPainted(false);
        final JPopupMenu popup = new JPopupMenu();
        popup.setName(MenuButton.class.getCanonicalName()+".ArrowIcon.popup");
        popup.add(new JMenuItem("Adam"));
        popup.add(new JMenuItem("Bertil"));
        popup.add(new JMenuItem("Caesar"));
        testAddButtons(toolbar, popup);

        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        panel.add(buttons, BorderLayout.CENTER);
        testAddButtons(buttons, popup);

        panel.setPreferredSize(new Dimension(300, 200));

        JFrame frame = new JFrame();
        @SuppressWarnings("unused")
        XFrameAdapter framea = new XFrameAdapter(panel, panel, frame);
        frame.setLocation(200, 100);
        frame.pack();

        // Closing the demo panel ends the program.
        panel.addPanelListener(new XPanelAdapter() {
            public void panelClosed(XPanelEvent ev) {
                System.exit(0);
            }
        });

        frame.setVisible(true);
    }

    private static void testAddButtons(JComponent container,
            final JPopupMenu popup) {
        container.add(new JButton("Foobar"));

        MenuButton xyzzy = new MenuButton(new AbstractAction("Xyzzy") {
            public void actionPerformed(ActionEvent e) {

            }
        }, popup);
        container.add(xyzzy);

        // This button has no menu of its own; its listener supplies the shared popup each time it
        // is pressed.
        final MenuButton dynamicButton = new MenuButton(new AbstractAction(
                "Dynamic") {
            public void actionPerformed(ActionEvent e) {

            }
        });
        dynamicButton.setName(MenuButton.class.getCanonicalName()+".ArrowIcon.dynamicButton");
        container.add(dynamicButton);

        dynamicButton.addMenuButtonListener(new MenuButtonListener() {
            public void menuOpened(MenuButton button) {
                button.setMenu(popup);
            }
        });

        container.add(new JButton("Plugh"));
        container.add(new JButton("Gazonk"));
    }
}
