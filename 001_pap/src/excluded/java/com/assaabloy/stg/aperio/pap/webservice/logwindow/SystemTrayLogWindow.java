/*
 * A log window that can live in the system tray. The base constructor builds and shows the frame;
 * afterwards, initTray runs on the event dispatch thread. If a tray is supported and the icon is
 * added, the frame is hidden, closing or minimizing only hides it, and a tray icon lets the user
 * show the window or exit. A left click on that icon also shows the window. Without a tray, or if
 * setting up the icon throws, the frame stays visible and closing it exits the JVM.
 */
package com.assaabloy.stg.aperio.pap.webservice.logwindow;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.IoUtils;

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

import org.tinylog.Logger;

public class SystemTrayLogWindow extends LogWindow {

    private static final String LOGO_PATH = "com/assaabloy/stg/aperio/pap/img/products/default/logo_16_hires.png";

    private static final int WINDOW_CLOSING_ID = 201;

    /**
     * These tray fields are filled only by initTray and its helpers, and stay null when no tray is
     * supported.
     */
    private SystemTray systemTray;

    private TrayIcon trayIcon;

    private PopupMenu popupMenu;

    public SystemTrayLogWindow() throws InvocationTargetException, InterruptedException {
        super();
        SwingUtilities.invokeAndWait(this::initTray);
    }

    @Override
    protected void configureCloseOperation() {
        if (SystemTray.isSupported()) {
            //Closing only hides the window
            frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        } else {
            //Exit on close in case of no tray
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
    }

    private void initTray() {
        if (SystemTray.isSupported()) {
            try {
                systemTray = SystemTray.getSystemTray();
                createPopupMenu();
                registerWindowStateListener();
                // Reached only after the icon was added to the tray, so a hidden window can still
                // be reopened from there.
                hideWindow();
            } catch (IOException | AWTException e) {
                // Replaces the hide-on-close choice made in configureCloseOperation, since without
                // a tray icon a hidden window could not be brought back.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                Logger.error(e, "Unable to create a dialog. Application will continue to work without System tray");
            }
        } else {
            Logger.error(() -> "System Tray is not supported.");
        }
    }

    private void registerWindowStateListener() {
        // Minimizing hides the frame, which the tray can reopen. The WINDOW_CLOSING_ID value hides
        // it too. Returning to NORMAL shows it, maximizing keeps it visible, and any other state
        // is ignored.
        frame.addWindowStateListener(e -> {
            switch (e.getNewState()) {
                case JFrame.ICONIFIED:
                case WINDOW_CLOSING_ID:
                    hideWindow();
                    break;
                case JFrame.NORMAL:
                    showWindow();
                    break;
                case JFrame.MAXIMIZED_BOTH:
                    frame.setVisible(true);
                    break;
                default:
                    break;
            }
        });
    }

    private static MenuItem createMenuItem(ActionListener actionListener, String menuItemTitle) {
        MenuItem item = new MenuItem(ResourceBundlePAP.TRANSLATOR.translate(menuItemTitle));
        item.addActionListener(actionListener);
        return item;
    }

    /**
     * Removes the tray icon first, then switches the close operation to exit, then dispatches a
     * WINDOW_CLOSING_ID event to the frame. The close operation must change before that event;
     * with hide-on-close still set, the frame would only hide.
     */
    private void exitApplication() {
        Logger.trace(() -> "Exiting the application");
        SystemTray.getSystemTray().remove(trayIcon);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.dispatchEvent(new WindowEvent(frame, WINDOW_CLOSING_ID));
    }

    private void createPopupMenu() throws AWTException, IOException {
        popupMenu = new PopupMenu();
        popupMenu.add(createMenuItem((e) -> showWindow(), "webservice.system-tray.show-log-window"));
        popupMenu.add(createMenuItem((e) -> exitApplication(), "webservice.system-tray.exit-application"));
        // Built after both menu items are added, because the tray icon receives the finished popup
        // menu.
        createTrayIcon();
    }

    private void createTrayIcon() throws AWTException, IOException {
        // Reading the logo and adding the icon below can throw IOException or AWTException, which
        // initTray catches.
        trayIcon = new TrayIcon(ImageIO.read(IoUtils.resourceStream(LOGO_PATH)),
                ResourceBundlePAP.TRANSLATOR.translate("webservice.system-tray.tooltip"),
                popupMenu);

        trayIcon.addMouseListener(createMouseListener());
        systemTray.add(trayIcon);
    }

    private MouseAdapter createMouseListener() {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // Only the primary button shows the window; other buttons are left to the tray
                // icon's popup menu.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    showWindow();
                }
            }
        };
    }

    private void hideWindow() {
        frame.setVisible(false);
    }

    private void showWindow() {
        frame.setVisible(true);
        // Setting NORMAL after making the frame visible also restores a frame that was minimized.
        frame.setExtendedState(JFrame.NORMAL);
    }
}
