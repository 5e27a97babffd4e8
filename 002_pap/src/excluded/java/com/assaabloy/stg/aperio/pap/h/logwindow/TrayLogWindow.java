/*
 * Shows the base class's log window and, when the platform has a system tray, keeps it behind a
 * tray icon whose menu can reopen the window or exit. The base constructor builds and shows the
 * frame and calls configureFrame. This constructor then runs initialize on the event thread to add
 * the icon and menu, listen for frame state changes and hide the frame. Minimising hides the
 * frame, a left click or the show item restores it, and the exit item removes the icon and closes
 * the frame with exit-on-close.
 */
package com.assaabloy.stg.aperio.pap.h.logwindow;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.tinylog.Logger;

/**
 * A log window that can be hidden to the system tray.
 * <p>
 * A system tray icon is created with a popup menu to show the log window or exit the application.
 */
public class TrayLogWindow extends LogWindow {

    /**
     * Classpath image for the tray icon; if reading it fails, the IOException reaches initialize
     * and the tray is not used.
     */
    private static final String LOGO_PATH = "com/assaabloy/stg/aperio/pap/img/products/default/logo_16_hires.png";
    /**
     * Id of the closing event dispatched by exitApplication; the state listener also treats this
     * value like iconified.
     */
    private static final int WINDOW_CLOSING_ID = 201;

    private SystemTray systemTray;
    private TrayIcon trayIcon;
    private PopupMenu trayMenu;

    /**
     * Runs after the base constructor has built and shown the frame on the event thread, so
     * initialize works on a finished frame.
     */
    public TrayLogWindow() throws InvocationTargetException, InterruptedException {
        SwingUtilities.invokeAndWait(this::initialize);
    }

    /**
     * Called while the base class creates the frame, before any tray setup, so it can only check
     * platform support.
     */
    @Override
    protected void configureFrame() {
        if (SystemTray.isSupported()) {
            frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        } else {
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        }
    }

    /**
     * If the tray or icon setup fails, the frame stays visible and the tray is not used; with no
     * Exit item in a tray, closing the frame then exits.
     */
    private void initialize() {
        if (SystemTray.isSupported()) {
            try {
                systemTray = SystemTray.getSystemTray();
                createPopupMenu();
                registerWindowStateListener();
                hideWindow();
            } catch (IOException | AWTException e) {
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                Logger.error(e, "Unable to create a dialog. Application will continue to work without System tray");
            }
        } else {
            Logger.error(() -> "System Tray is not supported.");
        }
    }

    private void registerWindowStateListener() {
        frame.addWindowStateListener(event -> {
            switch (event.getNewState()) {
                case JFrame.NORMAL:
                    showWindow();
                    break;
                case JFrame.MAXIMIZED_BOTH:
                    frame.setVisible(true);
                    break;
                // Minimising hides the frame completely, leaving the tray icon as the way back.
                case JFrame.ICONIFIED:
                case WINDOW_CLOSING_ID:
                    hideWindow();
                    break;
                default:
                    break;
            }
        });
    }

    private static MenuItem createMenuItem(ActionListener listener, String key) {
        MenuItem menuItem = new MenuItem(ResourceBundlePAP.TRANSLATOR.translate(key, new Object[0]));
        menuItem.addActionListener(listener);
        return menuItem;
    }

    /**
     * The close operation is switched from hide to exit before the closing event is sent;
     * otherwise the event would only hide the frame.
     */
    private void exitApplication() {
        Logger.trace(() -> "Exiting the application");
        SystemTray.getSystemTray().remove(trayIcon);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.dispatchEvent(new WindowEvent(frame, WINDOW_CLOSING_ID, null, 0, 0));
    }

    /**
     * The menu must exist first, because createTrayIcon passes trayMenu to the TrayIcon
     * constructor.
     */
    private void createPopupMenu() throws AWTException, IOException {
        trayMenu = new PopupMenu();
        trayMenu.add(createMenuItem(event -> showWindow(), "webservice.system-tray.show-log-window"));
        trayMenu.add(createMenuItem(event -> exitApplication(), "webservice.system-tray.exit-application"));
        createTrayIcon();
    }

    private void createTrayIcon() throws AWTException, IOException {
        trayIcon = new TrayIcon(ImageIO.read(IoUtils.resourceStream(LOGO_PATH)),
                ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip", new Object[0]), trayMenu);
        trayIcon.addMouseListener(createMouseAdapter());
        systemTray.add(trayIcon);
    }

    private MouseAdapter createMouseAdapter() {
        return new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                super.mouseClicked(event);
                // Only a primary-button click restores the window.
                if (event.getButton() == MouseEvent.BUTTON1) {
                    showWindow();
                }
            }
        };
    }

    private void hideWindow() {
        frame.setVisible(false);
    }

    /**
     * Setting NORMAL after showing also restores a frame that was left minimised.
     */
    private void showWindow() {
        frame.setVisible(true);
        frame.setExtendedState(JFrame.NORMAL);
    }
}
