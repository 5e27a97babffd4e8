package com.assaabloy.stg.aperio.pap.webservice.gui;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dialog containing all logs printed by application. Dialog also contains System {@link TrayIcon} where clicking the
 * mouse button shows the main application dialog. Also {@link PopupMenu} is being created with menu items
 * assigned. Also a {@link java.awt.event.WindowStateListener} is being added to main dialog which triggers actions on
 * window state changing. Standard logs and other prints made by System.out or System.err are forwarded to the
 * {@link javax.swing.JTextArea} where logs are shown.
 */

public class LogWindowWithSystemTray extends AbstractLogWindow {

    private static final Log LOGGER = LogFactory.getLog(LogWindowWithSystemTray.class);

    private static final String ICON_PATH =
            "/com/assaabloy/stg/aperio/pap/img/products/default/logo_16_hires.png";
    /**
     * Same value as WindowEvent.WINDOW_CLOSING; it is sent by exitTheApplication and also handled
     * in the state listener.
     */
    private static final int WINDOWS_CLOSE_EVENT = 201;

    private SystemTray systemTray;
    private TrayIcon trayIcon;
    private PopupMenu popup;

    public LogWindowWithSystemTray() throws InvocationTargetException, InterruptedException {
        // Runs after the superclass has shown the window, so with a tray the window appears
        // briefly and is then hidden.
        SwingUtilities.invokeAndWait(this::attachSystemTrayIfSupported);
    }

    /**
     * If system tray is supported program will be closed only by clicking 'Exit' in {@link PopupMenu}.
     */
    @Override
    protected void setDefaultCloseBehaviourOfLogWindow() {
        if (SystemTray.isSupported()) {
            // Hidden rather than exited, so the tray's Exit item remains the way out.
            logWindow.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        } else {
            logWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }
    }

    private void attachSystemTrayIfSupported() {
        if (SystemTray.isSupported()) {
            try {
                systemTray = SystemTray.getSystemTray();
                addMenuInSystemTray();
                addWindowListeners();
                hideLogWindow();
            } catch (IOException | AWTException e) {
                // If tray setup fails there is no Exit item, so closing the window exits the program.
                logWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                LOGGER.error("Unable to create a dialog. Application will continue to work without System tray", e);
            }
        } else {
            LOGGER.error("System Tray is not supported.");
        }
    }

    /**
     * Set what should happen on certain window state changes. Normal and maximized states show the log window,
     * iconified hides it.
     */
    private void addWindowListeners() {
        logWindow.addWindowStateListener(e -> {
            // Restoring or maximising makes it visible again; minimising hides it so it is reached
            // only from the tray.
            switch (e.getNewState()) {
                case Frame.NORMAL:
                    showLogWindow();
                    break;
                case Frame.MAXIMIZED_BOTH:
                    logWindow.setVisible(true);
                    break;
                case Frame.ICONIFIED:
                case WINDOWS_CLOSE_EVENT:
                    hideLogWindow();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Add Show and Exit menu items in System tray
     */
    private void addMenuInSystemTray() throws AWTException, IOException {
        popup = new PopupMenu();
        addMenuItem(popup, e -> showLogWindow(), ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.show-log-window"));
        addMenuItem(popup, e -> exitTheApplication(), ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.exit-application"));
        bindWithTrayIcon();
    }

    private void exitTheApplication() {
        LOGGER.info("Exiting the application");
        SystemTray.getSystemTray().remove(trayIcon);
        // Close behaviour switches to exit just before the synthetic closing event, so that event
        // ends the program.
        logWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        logWindow.dispatchEvent(new WindowEvent(logWindow, WINDOWS_CLOSE_EVENT, null, 0, 0));
    }

    private void bindWithTrayIcon() throws AWTException, IOException {
        InputStream resourceAsStream = getClass().getResourceAsStream(ICON_PATH);
        // A missing icon resource gives a null stream, and ImageIO.read then throws rather than
        // returning null.
        Image image = ImageIO.read(resourceAsStream);
        trayIcon = new TrayIcon(image, ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip"), popup);

        addMouseEventListeners();

        // Added last so the icon appears only once its menu and listeners are ready.
        systemTray.add(trayIcon);
    }

    /**
     * Add listeners to react on mouse events
     */
    private void addMouseEventListeners() {
        trayIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                super.mouseClicked(e);
                // Only the left button shows the window; the right button opens the popup menu.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    showLogWindow();
                }
            }
        });
    }

    private void addMenuItem(final PopupMenu popup, final ActionListener listener, final String menuLabel){
        MenuItem menuItem = new MenuItem(menuLabel);
        menuItem.addActionListener(listener);
        popup.add(menuItem);
    }

    /**
     * Set main window invisible
     */
    private void hideLogWindow() {
        logWindow.setVisible(false);
    }

    /**
     * Show log window and set to state NORMAL
     */
    private void showLogWindow() {
        logWindow.setVisible(true);
        // Clears the iconified state so the window does not stay minimised after becoming visible.
        logWindow.setExtendedState(Frame.NORMAL);
    }
}
