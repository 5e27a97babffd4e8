/*
 * Shows XPanels as JInternalFrames on a JDesktopPane on behalf of a FrameManager. createFrame adds
 * each frame to the desktop and attaches two listeners. FMInternalFrameAdapter restores size,
 * location and iconified/maximized state saved under the panel's class, and writes them back as
 * the frame changes. FrameListener reports activation to the frame manager and closing to the
 * panel. Lookups of the active panel go through the desktop's selected frame.
 */
package com.assaabloy.stg.commons.swing;

import com.assaabloy.stg.commons.swing.xpanel.XHolder;
import com.assaabloy.stg.commons.swing.xpanel.XInternalFrameAdapter;
import com.assaabloy.stg.commons.swing.xpanel.XPanel;
import com.assaabloy.stg.commons.swing.xpanel.XPanelEvent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;
import java.util.Random;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InternalFrameHandler implements FrameManagerHandler {
    private static final Log LOGGER = LogFactory.getLog(InternalFrameHandler.class.getName());
    private FrameManager frameManager;
    private JDesktopPane desktop;
    /**
     * Static, so one generator places new frames for every handler instance.
     */
    private static Random random = new Random();

    public InternalFrameHandler(FrameManager frameManager, JDesktopPane desktop) {
        this.frameManager = frameManager;
        this.desktop = desktop;
    }

    public XHolder createFrame(XPanel windowPanel, XPanel panel, boolean savePosition) {
        LOGGER.debug("Creating frame for panel " + panel.getName());
        JInternalFrame frame = new JInternalFrame();
        // Every frame made here gets this same fixed name.
        frame.setName("com.assaabloy.stg.commons.swing.InternalFrameHandler.frame");

        desktop.add(frame);
        frame.setClosable(true);
        frame.setIconifiable(true);
        frame.setMaximizable(true);
        XHolder holder = new XInternalFrameAdapter(windowPanel, panel, frame);
        Class clazz = panel.getClass();
        // The adapter is not stored; it stays reachable because its constructor registers it as a
        // listener on the frame. savePosition only controls whether a saved location is read. Size
        // and state are always restored, and save still writes the location.
        new FMInternalFrameAdapter(frame, clazz, savePosition);

        InternalFrameListener frameListener = new FrameListener(panel);
        frame.addInternalFrameListener(frameListener);

        return holder;
    }

    public Component getFocusOwner() {
        return getActiveFrame();
    }

    public Component[] getComponents() {
        return desktop.getComponents();
    }

    /**
     * Returns null when no frame is selected. The cast throws ClassCastException if the selected
     * frame's content pane is not an XPanel.
     */
    public XPanel getActiveFrame() {
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame == null) {
            return null;
        } else {
            return (XPanel) frame.getContentPane();
        }
    }

    public void setIconImage(Image img) {
    }  //ignored

    public void closeSelectedFrame() {
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame != null) {
            // dispose fires the internal-frame-closed event, which detaches the adapter and makes
            // FrameListener fire the panel-closed event.
            frame.dispose();
        }
    }

    /**
     * A ModalDialogWrapperPanel is unwrapped so selection listeners receive the panel inside it
     * rather than the wrapper.
     */
    private void firePanelSelected(XPanel selected) {
        XPanel frame;
        if (selected instanceof ModalDialogWrapperPanel) {
            frame = (XPanel) ((ModalDialogWrapperPanel) selected).getPanel();
        } else {
            frame = selected;
        }
        frameManager.notifyListenersPanelSelected(frame);
    }

    // Restores and persists size, location and state of an internal frame
    class FMInternalFrameAdapter implements InternalFrameListener, ComponentListener {
        private JInternalFrame frame;
        private Class clazz;

        /**
         * Whether the frame was maximized at the previous resize event; it starts false.
         */
        private boolean lastMaximum;

        FMInternalFrameAdapter(JInternalFrame frame, Class clazz, boolean savePosition) {
            this.frame = frame;
            this.clazz = clazz;

            Dimension desktopSize = desktop.getSize();
            Dimension size = frameManager.getSavedWindowSize(clazz);
            if (null == size) {
                size = frame.getPreferredSize();
            }
            Dimension minSize = frame.getMinimumSize();
            // Enlarges the saved or preferred size up to the frame's minimum in each direction.
            // For example, 200x100 with a minimum of 300x50 becomes 300x100.
            if (size.width < minSize.width) {
                size.width = minSize.width;
            }
            if (size.height < minSize.height) {
                size.height = minSize.height;
            }
            Point location = null;
            if (savePosition) {
                location = frameManager.getSavedWindowLocation(clazz);
            }
            // With no saved location, picks a random point that keeps the frame inside the
            // desktop. On an 800-wide desktop a 300-wide frame gets x in 0..499 (nextInt excludes
            // its bound). A frame as wide as the desktop or wider, or a desktop of size 0, gets 0.
            if (null == location) {
                int x = 0;
                int y = 0;
                if (desktopSize.width - size.width > 0) {
                    x = random.nextInt(desktopSize.width - size.width);
                }
                if (desktopSize.height - size.height > 0) {
                    y = random.nextInt(desktopSize.height - size.height);
                }
                location = new Point(x, y);
            }
            frame.setSize(size);
            frame.setLocation(location);
            // The state strings must match the ones written by save. Any other value, including
            // "normal", leaves the frame as it is.
            String state = frameManager.getSavedWindowState(clazz);
            if (null != state) {
                try {
                    if ("iconified".equals(state)) {
                        frame.setIcon(true);
                    } else if ("maximized".equals(state)) {
                        frame.setMaximum(true);
                    }
                } catch (PropertyVetoException e) {
                    LOGGER.info("Ignoring PropertyVetoException exception");
                }
            }
            frame.addComponentListener(this);
            frame.addInternalFrameListener(this);
        }

        /**
         * Size and location are stored only in the normal state. An iconified or maximized frame
         * keeps the last normal bounds on record while only its state string is updated.
         */
        public void save() {

            if (frame.isIcon()) {
                frameManager.putSavedWindowState(clazz, "iconified");
            } else if (frame.isMaximum()) {
                frameManager.putSavedWindowState(clazz, "maximized");
            } else {
                frameManager.putSavedWindowState(clazz, "normal");
                frameManager.putSavedWindowSize(clazz, frame.getSize());
                frameManager.putSavedWindowLocation(clazz, frame.getLocation());
            }
        }

        /**
         * First shifts the frame back inside the desktop, then shrinks it if it is still too big.
         * Example with an 800x600 desktop: 300x200 at (700,-10) ends at (500,0). A frame 1000 wide
         * at x 50 is first moved to x -200, so it is placed at x 0 and resized to width 800.
         */
        public void fit() {
            Dimension desktopSize = desktop.getSize();
            Dimension size = frame.getSize();
            Point location = frame.getLocation();

            //if off upper or left edge, move down right
            if (location.x < 0) {
                location.x = 0;
            }
            if (location.y < 0) {
                location.y = 0;
            }
            //if off bottom or right edge, move up left
            if ((location.x + size.width) > desktopSize.width) {
                location.x = desktopSize.width - size.width;
            }
            if ((location.y + size.height) > desktopSize.height) {
                location.y = desktopSize.height - size.height;
            }
            //larger than the desktop: move to the edge and shrink to the desktop size
            if (location.x < 0) {
                location.x = 0;
                size.width = desktopSize.width;
            }
            if (location.y < 0) {
                location.y = 0;
                size.height = desktopSize.height;
            }
            frame.setSize(size);
            frame.setLocation(location);
        }

        public void internalFrameActivated(InternalFrameEvent e) {
            /*nothing*/
        }

        /**
         * Removing both listeners stops a closed frame from saving its bounds or state any
         * further.
         */
        public void internalFrameClosed(InternalFrameEvent e) {
            frame.removeComponentListener(this);
            frame.removeInternalFrameListener(this);
        }

        public void internalFrameClosing(InternalFrameEvent e) {
            /*nothing*/
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
            /*nothing*/
        }

        /**
         * The frame is fitted before saving, so the recorded bounds lie within the desktop.
         */
        public void internalFrameDeiconified(InternalFrameEvent e) {
            fit();
            save();
        }

        public void internalFrameIconified(InternalFrameEvent e) {
            save();
        }

        public void internalFrameOpened(InternalFrameEvent e) {
            /*nothing*/
        }

        public void componentResized(ComponentEvent e) {
            // Fits only on the resize that leaves the maximized state, since the restored bounds
            // may lie partly off the current desktop.
            if (lastMaximum && !frame.isMaximum()) {
                fit();
            }
            lastMaximum = frame.isMaximum();
            save();
        }

        public void componentMoved(ComponentEvent e) {
            save();
        }

        public void componentHidden(ComponentEvent e) {
        }

        /**
         * Each time the frame becomes visible it is pulled back onto the desktop.
         */
        public void componentShown(ComponentEvent e) {
            fit();
        }
    }

    /**
     * Links the frame's lifecycle to the panel. Activation becomes a frame-manager selection
     * notice, and the closed event becomes the panel's own closed event.
     */
    private class FrameListener implements InternalFrameListener {
        private XPanel panel;

        public FrameListener(XPanel panel) {
            this.panel = panel;
        }

        public void internalFrameActivated(InternalFrameEvent e) {
            firePanelSelected(panel);
        }

        public void internalFrameClosed(InternalFrameEvent e) {
            panel.firePanelClosedEvent(new XPanelEvent(panel));
        }

        public void internalFrameClosing(InternalFrameEvent e) {
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
        }

        public void internalFrameDeiconified(InternalFrameEvent e) {
        }

        public void internalFrameIconified(InternalFrameEvent e) {
        }

        public void internalFrameOpened(InternalFrameEvent e) {
        }
    }
}
