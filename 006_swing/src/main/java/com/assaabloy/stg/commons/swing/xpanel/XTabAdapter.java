package com.assaabloy.stg.commons.swing.xpanel;

import java.awt.Component;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Hosts an XPanel as a tab. The tab stack is shared by all tabs of the pane and holds their panels
 * with the most recently shown first, so closing a tab shows the one shown before it.
 */
public class XTabAdapter extends XCommon {

    private final XPanel tabPanel;
    private final JTabbedPane tabbedPane;
    /**
     * Holds the XPanels, not the tab components; the pane may hold a wrapper around a panel, so
     * the two are matched through tabOf.
     */
    private final LinkedList tabStack;

    public XTabAdapter(XPanel tabPanel, XPanel panel, JTabbedPane tabbedPane, LinkedList tabStack) {
        super(panel);
        this.tabPanel = tabPanel;
        this.tabbedPane = tabbedPane;
        this.tabStack = tabStack;
        new XCommonAdapter(this, panel);
    }

    /**
     * -1 while the tab is not in the pane, before it is first shown or after it is hidden.
     */
    private int indexOfTab() {
        return tabbedPane.indexOfComponent(tabPanel);
    }

    @Override
    void setTitle(String title) {
        int index = indexOfTab();
        // A title change before the tab is added is dropped; setVisible reads the title from the
        // panel when it adds the tab.
        if (index != -1) {
            tabbedPane.setTitleAt(index, title);
        }
    }

    @Override
    void setIcon(Icon icon) {
        int index = indexOfTab();
        if (index != -1) {
            tabbedPane.setIconAt(index, icon);
        }
    }

    /**
     * A tab has no menu bar of its own.
     */
    @Override
    void setJMenuBar(JMenuBar menubar) {
    }

    /**
     * A tab is as large as the pane.
     */
    @Override
    void setResizable(boolean r) {
    }

    @Override
    void setModified(boolean b) {
        // Kept as a client property on the tab's component, since a tab has no window of its own
        // to mark.
        tabPanel.putClientProperty("windowModified", b);
    }

    @Override
    void setDefaultButton(JButton button) {
        // Null until the pane is inside a window; the button is then not set.
        JRootPane rootPane = tabbedPane.getRootPane();
        if (rootPane != null) {
            rootPane.setDefaultButton(button);
        }
    }

    @Override
    void dispose() {
        // Removed before the next tab is chosen, so the closed panel can never be selected again.
        tabStack.remove(getPanel());
        tabbedPane.remove(tabPanel);
        if (!tabStack.isEmpty()) {
            Component previous = tabOf((XPanel) tabStack.getFirst());
            // Null when that panel's tab is no longer in the pane; the selection is then left to
            // the pane.
            if (previous != null) {
                tabbedPane.setSelectedComponent(previous);
            }
        }
    }

    /**
     * The stack holds the panels; the pane may hold a wrapper around one.
     */
    private Component tabOf(XPanel panel) {
        for (Component component : tabbedPane.getComponents()) {
            // Also true when the panel is the tab component itself.
            if (SwingUtilities.isDescendingFrom(panel, component)) {
                return component;
            }
        }
        return null;
    }

    @Override
    void pack() {
    }

    /**
     * Showing adds the tab when it is not there yet and selects it; hiding removes it.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (indexOfTab() == -1) {
                XPanel panel = getPanel();
                tabbedPane.addTab(panel.getTitle(), panel.getIcon(), tabPanel);
            }
            // Removing before addFirst keeps each panel once in the stack, at the front.
            tabStack.remove(getPanel());
            tabStack.addFirst(getPanel());
            tabbedPane.setSelectedComponent(tabPanel);
        } else {
            // Unlike dispose, hiding does not select the previous tab.
            tabStack.remove(getPanel());
            tabbedPane.remove(tabPanel);
        }
    }
}
