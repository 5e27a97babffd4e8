/*
 * Keeps a registry of XPanels under ids chosen by the caller, creates and reuses a window holder
 * for each shown panel, and tells PanelListeners when panels are added, changed, removed or
 * selected. Window creation, focus and active-frame queries go to the current FrameManagerHandler.
 * It starts as a RootFrameHandler and is replaced by setDesktop, setTabbedPane or setFloating,
 * each of which drops all holders. Window size, location and state go through the shared
 * CachedPreferences, keyed by panel class, and are stored only on saveWindowSettings. Errors are
 * shown as ErrorPanels in application-modal dialogs.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.common.HelpTopic;
import com.assaabloy.stg.commons.swing.common.messages.MergedMessages;
import com.assaabloy.stg.commons.swing.errorpanel.ErrorPanel;
import com.assaabloy.stg.commons.swing.xpanel.XDialogAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XHolder;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrameManager {
    /**
     * Created eagerly and returned by getInstance.
     */
    private static final FrameManager instance = new FrameManager();
    private static final Log LOGGER = LogFactory.getLog(FrameManager.class);
    /**
     * Preference keys used with CachedPreferences; WINDOW_ICONIFIED, WINDOW_MAXIMIZED and
     * WINDOW_NORMAL are values for WINDOW_STATE.
     */
    public static final String WINDOW_STATE = "window_state";
    public static final String WINDOW_ICONIFIED = "iconified";
    public static final String WINDOW_MAXIMIZED = "maximized";
    public static final String WINDOW_NORMAL = "normal";
    public static final String WINDOW_WIDTH = "window_width";
    public static final String WINDOW_HEIGHT = "window_height";
    public static final String WINDOW_X = "window_x";
    public static final String WINDOW_Y = "window_y";

    private Window rootWindow;
    /**
     * A panel is held under at most one id, since registerPanel first removes any earlier id for
     * the same panel.
     */
    private Map<Object, XPanel> panels = new HashMap<Object, XPanel>();
    /**
     * Close listener installed for each id, kept so that unregister can detach it again.
     */
    private Map<Object, XPanelAdapter> panelListeners = new HashMap<Object, XPanelAdapter>();
    /**
     * One holder per shown panel; it is dropped with the panel and cleared whenever the handler
     * changes, so the next show creates a new one.
     */
    private Map<XPanel, XHolder> holders = new HashMap<XPanel, XHolder>();
    /**
     * When false, show wraps panels in ModalDialogWrapperPanel and showModalDialog opens dialogs
     * inside that wrapper rather than in a separate window.
     */
    private boolean modalDialogsInWindow = true;
    private List<PanelListener> listeners = new ArrayList<PanelListener>();
    private FrameManagerHandler frameManagerHandler = new RootFrameHandler(this);

    public static FrameManager getInstance() {
        return instance;
    }

    /**
     * A null id is ignored without error, and a duplicate id throws IllegalArgumentException. If
     * the panel is already registered under another id, that entry is removed first, so listeners
     * get panelRemoved before panelAdded.
     */
    public void registerPanel(Object id, XPanel panel) {
        if (id != null) {
            if (panels.containsKey(id)) {
                throw new IllegalArgumentException("Panel already registered for key " + id);
            }

            Object existingId = getIdForPanel(panel);
            if (existingId != null) {
                removePanel(existingId);
            }

            panels.put(id, panel);
            XPanelAdapter listener = new XPanelAdapter() {
                @Override
                public void panelOpened(XPanelEvent event) {
                }

                // Closing and closed do the same cleanup; the containsKey check makes whichever
                // comes second a no-op, so the panel is removed, detached and disposed once.
                @Override
                public void panelClosing(XPanelEvent ev) {
                    if (panels.containsKey(id)) {
                        XPanel xPanel = removePanel(id);
                        if (xPanel != null) {
                            xPanel.removePanelListener(this);
                            panelListeners.remove(id);
                            xPanel.dispose();
                        }
                    }
                }

                @Override
                public void panelClosed(XPanelEvent ev) {
                    if (panels.containsKey(id)) {
                        XPanel xPanel = removePanel(id);
                        if (xPanel != null) {
                            xPanel.removePanelListener(this);
                            panelListeners.remove(id);
                            xPanel.dispose();
                        }
                    }
                }
            };
            panelListeners.put(id, listener);
            panel.addPanelListener(listener);
            notifyListenersPanelAdded(id);
        }
    }

    public void panelTitleChanged(XPanel panel) {
        Object id = getIdForPanel(panel);
        if (id != null) {
            notifyListenersPanelChanged(id);
        }
    }

    /**
     * Linear scan comparing by identity, so an equal but distinct panel does not match; returns
     * null for an unregistered panel.
     */
    private Object getIdForPanel(XPanel panel) {
        for (Object id : panels.keySet()) {
            if (panels.get(id) == panel) {
                return id;
            }
        }

        return null;
    }

    /**
     * Unknown ids throw. Dropping the holder means a later show builds a new window; the close
     * listener stays attached to the panel.
     */
    private XPanel removePanel(Object id) {
        if (!panels.containsKey(id)) {
            throw new IllegalArgumentException("Trying to remove unknown panel using id: " + id);
        }
        XPanel xPanel = panels.remove(id);
        holders.remove(xPanel);
        notifyListenersPanelRemoved(id);

        return xPanel;
    }

    /**
     * Removes the panel, its holder and its close listener without notifying PanelListeners or
     * disposing the panel. The panel must be registered: otherwise xPanel is null and the last
     * call throws NullPointerException.
     */
    public void unregister(XPanel panel) {
        Object id = getIdForPanel(panel);
        XPanel xPanel = panels.remove(id);
        holders.remove(xPanel);
        XPanelAdapter xPanelAdapter = panelListeners.remove(id);
        xPanel.removePanelListener(xPanelAdapter);
    }

    protected void notifyListenersPanelSelected(XPanel panel) {
        for (PanelListener listener : listeners) {
            listener.panelSelected(panel);
        }
    }

    private void notifyListenersPanelAdded(Object id) {
        for (PanelListener listener : listeners) {
            listener.panelAdded(id);
        }
    }

    private void notifyListenersPanelChanged(Object id) {
        for (PanelListener listener : listeners) {
            listener.panelChanged(id);
        }
    }

    private void notifyListenersPanelRemoved(Object id) {
        if (id == null) {
            throw new NullPointerException("Notify panel removed called with the id parameter set to null.");
        }

        for (PanelListener listener : listeners) {
            listener.panelRemoved(id);
        }
    }

    /**
     * A null parent falls back to rootWindow; if that is null too, createDialog uses JOptionPane's
     * shared root frame.
     */
    private JDialog createApplicationModalDialog(XPanel panel, Component parent) {
        if (parent == null) {
            parent = rootWindow;
        }
        JDialog dialog = createDialog(parent, true);
        // The adapter is built for its effect on panel and dialog; no reference to it is kept.
        new XDialogAdapter(panel, dialog);
        dialog.setLocationRelativeTo(parent);

        return dialog;
    }

    /**
     * If parent is suitable, use it for getting the top level dialog or frame. If none is found,
     * use the default frame.
     * 
     * @param parent
     *            component parent of new dialog
     * @param modal
     *            true to create new modal dialog, false for not modal window.
     * @return new dialog instance.
     * @throws HeadlessException
     */
    private JDialog createDialog(Component parent, boolean modal) throws HeadlessException {
        JDialog dialog;
        Component top = findToplevel(parent);
        if (top == null) {
            // no parent frame level found use default frame.
            dialog = new JDialog(JOptionPane.getRootFrame(), modal);
        } else if (top instanceof Dialog) {
            dialog = new JDialog((Dialog) top, modal);
        } else if (top instanceof Frame) {
            dialog = new JDialog((Frame) top, modal);
        } else {
            // findToplevel returns only a Dialog, a Frame or null, so this branch is not reached
            // through it.
            throw new RuntimeException("findToplevel returned unknown component class: " + top);
        }
        return dialog;
    }

    /**
     * Walks up getParent() from component, itself included, to the first Dialog or Frame, and
     * returns null if there is none.
     */
    private Component findToplevel(Component component) {
        Component top = component;
        while (top != null) {
            if (top instanceof Dialog || top instanceof Frame) {
                return top;
            }
            top = top.getParent();
        }
        return null;
    }

    public XPanel getPanel(Object id) {
        return panels.get(id);
    }

    /**
     * setVisible on this modal dialog blocks until it closes. Unlike the one-argument form, this
     * does not call setParent on the panel.
     */
    public void showApplicationModalDialog(XPanel panel, Component parent) {
        JDialog dialog = createApplicationModalDialog(panel, parent);
        dialog.setVisible(true);
    }

    public void showApplicationModalDialog(XPanel panel) {
        JDialog dialog = createApplicationModalDialog(panel, null);
        // The panel gets its dialog before showing, because setVisible blocks for a modal dialog.
        panel.setParent(dialog);
        dialog.setVisible(true);
    }

    /**
     * Shows a modal dialog specified in the same way as showUtilityWindow. If modal dialogs are
     * not shown in windows and the parent lies inside a ModalDialogWrapperPanel, the dialog is
     * opened there; otherwise showApplicationModalDialog is used.
     * 
     * @see #showApplicationModalDialog(XPanel, Component)
     * @param panel
     *            Dialog content.
     * @param parent
     *            Dialog parent.
     */
    public void showModalDialog(XPanel panel, Component parent) {
        ModalDialogWrapperPanel modalPanel = null;
        // The ancestor search runs only when modal dialogs are not shown in windows; otherwise
        // modalPanel stays null and a separate dialog is used.
        if (!modalDialogsInWindow) {
            Component component = parent;
            while (component != null) {
                if (component instanceof ModalDialogWrapperPanel) {
                    modalPanel = (ModalDialogWrapperPanel) component;
                    break;
                } else {
                    component = component.getParent();
                }
            }
        }

        if (modalPanel == null) {
            showApplicationModalDialog(panel, parent);
        } else {
            modalPanel.openDialog(panel);
        }
    }

    /**
     * Utility window window is a dialog that can be opened any number of times. If it is already
     * opened it will be shown instead of a new instance created. This makes it suitable for opening
     * non modal windows. Implemented using dialogs.
     * 
     * @param panel
     *            Component to be visible in the window.
     * @param parent
     *            The component the origins the request, used to place the window.
     */
    public void showUtilityWindow(XPanel panel, Component parent) {
        // One holder per panel: later calls only make the existing dialog visible again, without
        // reading the saved geometry again.
        XHolder holder = holders.get(panel);

        if (holder == null) {
            final JDialog dialog = createDialog(parent, false);
            holder = new XDialogAdapter(panel, dialog);
            holders.put(panel, holder);
            new XDialogAdapter(panel, dialog);
            // Makes the currently computed preferred size an explicit one.
            panel.setPreferredSize(panel.getPreferredSize());

            // Geometry is keyed by the panel class, so all panels of one class share a saved size
            // and location.
            final Class clazz = panel.getClass();
            Dimension size = getSavedWindowSize(clazz);
            if (size != null) {
                dialog.setSize(size);
            }
            Point location = getSavedWindowLocation(clazz);
            if (location != null) {
                dialog.setLocation(location);
            } else if (parent != null) {
                dialog.setLocationRelativeTo(parent);
            }
            // Each move or resize updates only the cache; the values are written when
            // saveWindowSettings runs.
            dialog.addComponentListener(new ComponentAdapter() {
                public void componentMoved(ComponentEvent arg0) {
                    putSavedWindowLocation(clazz, dialog.getLocation());
                }

                public void componentResized(ComponentEvent arg0) {
                    putSavedWindowSize(clazz, dialog.getSize());
                }
            });
        }
        holder.setVisible(true);
    }

    /**
     * Returns null unless both width and height are stored as integers.
     */
    public Dimension getSavedWindowSize(Class key) {
        return CachedPreferences.getInstance().getDimension(key, WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    public void putSavedWindowSize(Class key, Dimension size) {
        CachedPreferences.getInstance().putDimension(key, WINDOW_WIDTH, WINDOW_HEIGHT, size);
    }

    public Point getSavedWindowLocation(Class key) {
        return CachedPreferences.getInstance().getPoint(key, WINDOW_X, WINDOW_Y);
    }

    public void putSavedWindowLocation(Class key, Point location) {
        CachedPreferences.getInstance().putPoint(key, WINDOW_X, WINDOW_Y, location);
    }

    public String getSavedWindowState(Class key) {
        return CachedPreferences.getInstance().getString(key, WINDOW_STATE);
    }

    public void putSavedWindowState(Class key, String state) {
        CachedPreferences.getInstance().putString(key, WINDOW_STATE, state);
    }

    public void saveWindowSettings() {
        CachedPreferences.getInstance().save();
    }

    /**
     * cause must be non-null, since its message becomes the text shown.
     */
    public void showError(MergedMessages msg, Throwable cause) {
        showError(msg, cause.getMessage(), cause);
    }

    public void showError(MergedMessages msg, String message) {
        showError(msg, message, (Throwable) null);
    }

    public void showError(MergedMessages msg, String message, boolean showCloseAction) {
        showError(msg, message, null, showCloseAction, null);
    }

    public void showError(MergedMessages msg, String message, Throwable cause) {
        showError(msg, message, cause, true, null);
    }

    /**
     * Logs at error level with the stack trace when there is a cause, and as a warning otherwise.
     * showCloseAction adds an action that ends the process with status 1, and a null disposeLabel
     * becomes the localized arxac.ignore text. The dialog is modal, so this call blocks until the
     * user dismisses it.
     */
    public void showError(MergedMessages msg, String message, Throwable cause, boolean showCloseAction, String disposeLabel) {
        if (cause != null) {
            LOGGER.error("Show error frame: ", cause);
        } else {
            LOGGER.warn("Show error frame: " + message);
        }
        XPanel panel;
        if (showCloseAction) {
            LocalisedAction shutdownAction = new LocalisedAction(msg, "arxac.shutdown") {
                public void actionPerformed(ActionEvent e) {
                    LOGGER.info("Exception not handled, user exiting application.");
                    System.exit(1);
                }
            };
            panel = new ErrorPanel(msg.format("error.title"), message, cause, (disposeLabel != null ? disposeLabel : msg.format("arxac.ignore")), true, msg.format("error.details"), shutdownAction);
        } else {
            panel = new ErrorPanel(msg.format("error.title"), message, cause, (disposeLabel != null ? disposeLabel : msg.format("arxac.ignore")), msg.format("error.details"));
        }
        showApplicationModalDialog(panel);
    }

    /**
     * Unknown ids throw. The registration and holder are dropped and listeners are notified, but
     * the panel is neither hidden nor disposed here.
     */
    public void close(Object id) {
        removePanel(id);
    }

    public void closeSelectedFrame() {
        frameManagerHandler.closeSelectedFrame();
    }

    public void show(XPanel panel) {
        show(panel, true);
    }

    /**
     * An unregistered panel is registered under a fresh Object key, and a warning is logged. The
     * read-permission check comes after that, so a panel the user may not read stays registered
     * but gets no window.
     */
    public void show(XPanel panel, boolean savePosition) {
        Object id = getIdForPanel(panel);
        if (id == null) {
            registerPanel(new Object(), panel);
            LOGGER.warn("Panel not registered, using temporary key. Panel: " + panel.getClass());
        }
        if (!panel.hasReadPermission()) {
            // User is not allowed to see this panel
            return;
        }

        XHolder holder = holders.get(panel);
        if (holder == null) {
            XPanel windowPanel;
            // Wrapping lets showModalDialog find a ModalDialogWrapperPanel among the ancestors of
            // components inside this panel.
            if (modalDialogsInWindow) {
                windowPanel = panel;
            } else {
                windowPanel = new ModalDialogWrapperPanel(panel);
            }
            // The handler gets both the component to place in the window and the registered panel;
            // the holder is stored under the registered panel.
            holder = frameManagerHandler.createFrame(windowPanel, panel, savePosition);

            holders.put(panel, holder);
        }

        holder.setVisible(true);
    }

    /**
     * The panel must already have a holder from show or showUtilityWindow; otherwise holder is
     * null and this throws NullPointerException.
     */
    public void hide(XPanel panel) {
        XHolder holder = holders.get(panel);
        holder.setVisible(false);
    }

    public void setDefaultImage(Image img) {
        frameManagerHandler.setIconImage(img);
    }

    /**
     * Holders made by the previous handler are discarded; panels stay registered and get new
     * windows from the new handler on their next show.
     */
    public void setDesktop(JDesktopPane desktop) {
        holders.clear();
        frameManagerHandler = new InternalFrameHandler(this, desktop);
    }

    public void setTabbedPane(JTabbedPane tabbedPane) {
        holders.clear();
        frameManagerHandler = new TabbedPaneHandler(this, tabbedPane);
    }

    public void setFloating() {
        holders.clear();
        frameManagerHandler = new RootFrameHandler(this);
    }

    public void addPanelListener(PanelListener listener) {
        listeners.add(listener);
    }

    public void removePanelListener(PanelListener listener) {
        listeners.remove(listener);
    }

    public void setRootWindow(Window window) {
        rootWindow = window;
    }

    public Window getRootWindow() {
        return rootWindow;
    }

    /**
     * Tries to get the help topic for the focused component using {@link HelpTopic} interface. If
     * null is returned that means that no topic found.
     * 
     * @return topic id for the focused component. Null if no configured topic can be found.
     */
    public String getHelpTopic() {
        Component component = frameManagerHandler.getFocusOwner();

        // Walks from the focus owner up through getParent(), passing over HelpTopic components
        // whose topic is null.
        while (component != null) {
            if (component instanceof HelpTopic) {
                HelpTopic helpTopicComponent = (HelpTopic) component;
                if (helpTopicComponent.getHelpTopic() != null) {
                    return helpTopicComponent.getHelpTopic();
                }
            }
            component = component.getParent();
        }
        return null;
    }

    public Component getFocusOwner() {
        return frameManagerHandler.getFocusOwner();
    }

    /**
     * @return Currently active frame
     */
    public XPanel getActiveFrame() {
        // Unwraps ModalDialogWrapperPanel so the caller gets the panel that was registered and
        // shown, not the wrapper.
        XPanel panel = frameManagerHandler.getActiveFrame();
        if (panel instanceof ModalDialogWrapperPanel) {
            return (XPanel) ((ModalDialogWrapperPanel) panel).getPanel();
        }
        return panel;
    }

    public Component[] getComponents() {
        return frameManagerHandler.getComponents();
    }
}
