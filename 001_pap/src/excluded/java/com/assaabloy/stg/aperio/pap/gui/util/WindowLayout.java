/*
 * Creates, sizes and places windows and dialogs relative to the primary screen. createDialog wraps
 * dialog content into a JDialog, which the modal show methods then display, whereas showPopupPanel
 * builds an undecorated, non-modal popup that closes on the first focus loss, mouse press or key
 * press. Screen width and height are read once, when the class loads, from the primary screen's
 * display mode, so positioning ignores later resolution changes; getSmallestScreenHeight instead
 * queries every screen on each call.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.image.Images;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.component.DialogDecorator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public final class WindowLayout {

    /**
     * Added to the component height when centring vertically, so the window is centred as if its
     * title bar were part of it.
     */
    private static final int TITLE_BAR_HEIGHT = 37;
    /**
     * Screens narrower than this get a window sized as a fraction of the screen instead of the
     * fixed default.
     */
    private static final int WIDE_SCREEN_WIDTH = 1366;
    private static final double SMALL_WINDOW_WIDTH_RATIO = 0.6;
    private static final double SMALL_WINDOW_HEIGHT_RATIO = 0.8;
    private static final Dimension DEFAULT_WINDOW_SIZE = new Dimension(900, 700);
    /**
     * sizeWindow shifts the window this many pixels left and down from the centre.
     */
    private static final int WINDOW_OFFSET = 50;

    private static final GraphicsDevice PRIMARY_SCREEN = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(); // NOSONAR
    private static final int SCREEN_WIDTH = PRIMARY_SCREEN.getDisplayMode().getWidth();
    private static final int SCREEN_HEIGHT = PRIMARY_SCREEN.getDisplayMode().getHeight();

    private WindowLayout() { }

    static void showModal(DialogContent content, Window parent) {
        JDialog dialog = createDialog(content, parent);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    static void showModalWithListeners(DialogContent content, Window parent, WindowListener... listeners) {
        JDialog dialog = createDialog(content, parent);
        // With closing from the title bar doing nothing by default, any close behaviour there
        // comes from the supplied listeners.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        for (WindowListener listener: listeners) {
            dialog.addWindowListener(listener);
        }
        // A modal setVisible blocks until the dialog is hidden or disposed.
        dialog.setModal(true);
        dialog.setVisible(true);
    }

    static void showPopupPanel(JPanel panel, Window parent) {
        JDialog popup = new JDialog(parent);
        popup.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                closeDialog(popup);
            }
        });
        popup.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                closeDialog(popup);
            }
        });
        popup.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                closeDialog(popup);
            }
        });
        popup.add(panel);
        // Must be set before the dialog becomes displayable, which pack and setVisible below make
        // it; afterwards Swing rejects the change.
        popup.setUndecorated(true);
        popup.pack();
        popup.setLocationRelativeTo(parent);
        popup.setVisible(true);
    }

    private static void closeDialog(Dialog dialog) {
        dialog.dispose();
    }

    private static JDialog createDialog(DialogContent content, Window parent) {
        JDialog dialog = new JDialog(parent);
        dialog.setTitle(ResourceBundlePAP.TRANSLATOR.translate(content.getTitleKey()));
        // DialogContent must be a Component, otherwise this cast throws ClassCastException.
        dialog.add((Component) content);
        // Packed before positioning so that centring over the parent uses the real size.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        if (content.isDecorated()) {
            DialogDecorator.decorate(dialog);
        }
        dialog.setIconImages(Images.getAppImages());
        // Enter triggers the content's default button.
        dialog.getRootPane().setDefaultButton(content.getDefaultButton());
        return dialog;
    }

    public static void centerComponent(Component component) {
        positionComponent(component, 0, 0);
    }

    private static void positionComponent(Component component, int widthOffset, int heightOffset) {
        int componentWidth = component.getSize().width;
        int componentHeight = component.getSize().height;
        // Example: on a 1920x1080 screen, a 900x700 component with no offset lands at x = (1920 -
        // 900) / 2 = 510 and y = (1080 - 737) / 2 = 171, with integer division dropping the half.
        component.setLocation(
                (SCREEN_WIDTH - componentWidth) / 2 + widthOffset,
                (SCREEN_HEIGHT - (componentHeight + TITLE_BAR_HEIGHT)) / 2 + heightOffset);
    }

    public static void fillScreen(Component component) {
        component.setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static void sizeWindow(Window window) {
        // Example: a 1280x800 screen gives (int)(1280 * 0.6) = 768 by (int)(800 * 0.8) = 640,
        // while a 1920x1080 screen gets the fixed 900x700, placed at 510 - 50 = 460 and 171 + 50 =
        // 221.
        if (SCREEN_WIDTH < WIDE_SCREEN_WIDTH) {
            window.setSize(
                    (int) (SCREEN_WIDTH * SMALL_WINDOW_WIDTH_RATIO),
                    (int) (SCREEN_HEIGHT * SMALL_WINDOW_HEIGHT_RATIO));
        } else {
            window.setSize(DEFAULT_WINDOW_SIZE);
        }
        positionComponent(window, -WINDOW_OFFSET, WINDOW_OFFSET);
    }

    static double getSmallestScreenHeight() {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // Starts at the largest int so that any real screen height is smaller; with no screens the
        // result stays Integer.MAX_VALUE.
        Dimension smallest = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (GraphicsDevice device : devices) {
            DisplayMode mode = device.getDisplayMode();
            if (mode.getHeight() < smallest.getHeight()) {
                smallest.setSize(mode.getWidth(), mode.getHeight());
            }
        }
        return smallest.getHeight();
    }

    /**
     * Tells whether an item event reports a selection.
     *
     * @param event item event
     * @return If a selection has been made
     */
    public static boolean isSelectedEvent(ItemEvent event) {
        return (event.getStateChange() == ItemEvent.SELECTED);
    }

    public static boolean isDeselectedEvent(ItemEvent event) {
        return (event.getStateChange() == ItemEvent.DESELECTED);
    }
}
