package com.assaabloy.stg.commons.swing.xpanel;

import com.assaabloy.stg.commons.swing.FrameManager;
import com.assaabloy.stg.commons.swing.common.ErroneousAware;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A panel that knows what its window should show (title, icon, menu bar, default button) without
 * knowing the window. The adapters (frame, dialog, internal frame, tab) follow its property
 * changes by name, and it tells its listeners when its window opens and closes.
 */
public class XPanel extends JPanel {

    private static final Log LOGGER = LogFactory.getLog(XPanel.class.getName());

    private static final int SPACING = 5;
    private static final int MARGIN = 10;

    /**
     * Grid cell insets: spacing above and to the left, except on the north and west edges.
     */
    public static final Insets NW_INSETS = new Insets(0, 0, 0, 0);
    /**
     * Insets run top, left, bottom, right: a top-row cell gets only left spacing, a first-column
     * cell only top spacing, so no gap sits at the panel's edge.
     */
    public static final Insets N_INSETS = new Insets(0, SPACING, 0, 0);
    public static final Insets W_INSETS = new Insets(SPACING, 0, 0, 0);
    public static final Insets INSETS = new Insets(SPACING, SPACING, 0, 0);

    /**
     * Ten pixels on every side.
     */
    public static final Border MARGIN_BORDER = new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN);

    /**
     * A listener added twice is called twice, and one removal takes away only one of them.
     */
    private final List<XPanelAdapter> panelListeners = new ArrayList<XPanelAdapter>();

    private String title;
    private Icon icon;
    private JMenuBar menuBar;
    private boolean resizable = true;
    private JButton defaultButton;

    /**
     * The window this panel is shown in, when the opener gives it.
     */
    protected Window parent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        // No event is sent when old and new are equal and non-null, so adapters see only real
        // changes; FrameManager is told every time.
        firePropertyChange("title", old, title);
        FrameManager.getInstance().panelTitleChanged(this);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon old = this.icon;
        this.icon = icon;
        firePropertyChange("icon", old, icon);
    }

    public JMenuBar getJMenuBar() {
        return menuBar;
    }

    public void setJMenuBar(JMenuBar menuBar) {
        JMenuBar old = this.menuBar;
        this.menuBar = menuBar;
        // The adapters listen for these exact property names; renaming one cuts that property off
        // from the window.
        firePropertyChange("menu_bar", old, menuBar);
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        boolean old = this.resizable;
        this.resizable = resizable;
        firePropertyChange("resizable", old, resizable);
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }

    public void setDefaultButton(JButton button) {
        JButton old = defaultButton;
        defaultButton = button;
        firePropertyChange("default_button", old, button);
    }

    public void setModified(boolean modified) {
        // The old value is always the opposite of the new one, so the event fires even when
        // nothing changed; no modified flag is kept here.
        firePropertyChange("modified", !modified, modified);
    }

    public void setParent(Window parent) {
        this.parent = parent;
    }

    /**
     * Panels the user may not see override this; FrameManager then shows nothing.
     */
    public boolean hasReadPermission() {
        return true;
    }

    /**
     * Closes the window that holds this panel.
     */
    public void dispose() {
        // False to true always differs, so each call fires the event, and the holding adapter does
        // the closing.
        firePropertyChange("dispose", false, true);
    }

    /**
     * Fits the holding window to the panel's preferred size again.
     */
    public void repack() {
        firePropertyChange("repack", false, true);
    }

    public void addPanelListener(XPanelAdapter listener) {
        panelListeners.add(listener);
    }

    public void removePanelListener(XPanelAdapter listener) {
        panelListeners.remove(listener);
    }

    /**
     * The listeners are called on a copy of the list, so a listener may remove itself.
     */
    public void firePanelOpenedEvent(XPanelEvent ev) {
        for (XPanelAdapter listener : new ArrayList<XPanelAdapter>(panelListeners)) {
            listener.panelOpened(ev);
        }
    }

    /**
     * A veto from any listener stops the others from being told and is passed on to the caller.
     */
    public void firePanelBeforeClosingEvent(XPanelEvent ev) throws ClosePanelVetoException {
        for (XPanelAdapter listener : new ArrayList<XPanelAdapter>(panelListeners)) {
            listener.panelBeforeClosing(ev);
        }
    }

    public void firePanelClosingEvent(XPanelEvent ev) {
        for (XPanelAdapter listener : new ArrayList<XPanelAdapter>(panelListeners)) {
            listener.panelClosing(ev);
        }
    }

    public void firePanelClosedEvent(XPanelEvent ev) {
        for (XPanelAdapter listener : new ArrayList<XPanelAdapter>(panelListeners)) {
            listener.panelClosed(ev);
        }
    }

    /**
     * What the user closing the window does: a listener may veto it, else the listeners are told
     * and the panel is disposed, which closes the window.
     */
    void closeByUser() {
        XPanelEvent ev = new XPanelEvent(this);
        try {
            // Before-closing comes first, so a veto returns before any listener was told the panel
            // is closing.
            firePanelBeforeClosingEvent(ev);
        } catch (ClosePanelVetoException veto) {
            return;
        }
        firePanelClosingEvent(ev);
        // The closed event is not fired here; whatever holds the panel tells it once its window
        // has closed.
        dispose();
    }

    /**
     * Validates every ErroneousAware component in the tree, without stopping at the first failure,
     * so each one shows its own error state. An ErroneousAware component answers for its own
     * children.
     */
    public static boolean validateComponentAndChildren(Component component) {
        if (component instanceof ErroneousAware) {
            return ((ErroneousAware) component).validateValues(false);
        }
        boolean valid = true;
        // A leaf that is not ErroneousAware counts as valid.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                // The call comes before the check, so every child is validated even after one
                // failed; valid && ... would skip the rest.
                if (!validateComponentAndChildren(child)) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    public static void setSystemLookAndFeel() {
        try {
            // On failure the current look and feel stays and only a warning is logged.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            LOGGER.warn("System look and feel not set", e);
        }
    }

    /**
     * Shows the panel alone in a frame; the program ends when the panel closes.
     */
    public static void testPanel(XPanel panel) {
        JFrame frame = new JFrame();
        new XFrameAdapter(panel, panel, frame);
        panel.addPanelListener(new XPanelAdapter() {
            @Override
            public void panelClosed(XPanelEvent ev) {
                // This ends the whole JVM, so it suits only a panel run on its own.
                System.exit(0);
            }
        });
        // Null centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
